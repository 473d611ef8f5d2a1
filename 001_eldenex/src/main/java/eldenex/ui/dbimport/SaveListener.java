/*
 * Saves the form as a macro. The form is validated and read into a PanelFactory, any same-named
 * macro that shares a game is removed, and the new macro is added, saved and selected in the
 * table.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

import eldenex.core.MacroParseException;
import eldenex.core.macro.PanelFactory;
import eldenex.ui.UiHelper;

final class SaveListener implements ActionListener {

    private RangeMacroManager manager;

    SaveListener(RangeMacroManager manager) {
        super();
        this.manager = manager;
    }

    public final void actionPerformed(ActionEvent event) {
        RangeMacroManager manager = this.manager;
        if (manager.validateForm()) {
            PanelFactory macro;
            try {
                macro = manager.readForm();
            } catch (MacroParseException e) {
                // validateForm has just parsed the same fields successfully, so a parse failure
                // here is treated as an internal error.
                throw new InternalError();
            }

            try {
                manager.removeOverlapping(macro);
                manager.getTableModel().addMacro(macro);
                manager.getTableModel().saveToFile();
                JOptionPane.showMessageDialog(manager.rootPanel, "Range Macro Saved");
                int row;
                // The row index is looked up after addMacro, because re-sorting and re-filtering
                // may have moved the macro.
                manager.macroTable.getSelectionModel().setSelectionInterval(row = manager.getTableModel().indexOf(macro), row);
            } catch (IOException e) {
                UiHelper.showException(manager.rootPanel, e);
            }
        }

    }
}
