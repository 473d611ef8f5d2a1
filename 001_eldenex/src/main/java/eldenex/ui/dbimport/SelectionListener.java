/*
 * Keeps the editor form in step with the macro table. Any selection enables Delete, and a single
 * selected row loads that macro's name, range, description and game scope into the form. With
 * several rows selected, the form is left unchanged.
 */
package eldenex.ui.dbimport;

import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import eldenex.poker.Game;
import eldenex.core.macro.PanelFactory;

final class SelectionListener implements ListSelectionListener {

    private RangeMacroManager manager;

    SelectionListener(RangeMacroManager manager) {
        super();
        this.manager = manager;
    }

    public final void valueChanged(ListSelectionEvent event) {
        RangeMacroManager manager;
        int[] selectedRows;
        // Runs for both row and column selection events, and each run recomputes everything from
        // the current selection.
        boolean hasSelection = (selectedRows = (manager = this.manager).macroTable.getSelectedRows()).length > 0;
        manager.deleteButton.setEnabled(hasSelection);
        if (selectedRows.length == 1) {
            PanelFactory macro = manager.getTableModel().getMacroAt(selectedRows[0]);
            manager.macroField.setText(macro.getName());
            manager.rangeField.setText(macro.getRange());
            String description;
            if ((description = macro.getDescription()) == null) {
                description = "";
            }

            manager.descriptionArea.setText(description);
            if (macro.isAllGames()) {
                manager.allGamesRadio.setSelected(true);
            } else {
                manager.selectedGamesRadio.setSelected(true);
                Iterator iterator = manager.checkboxToGame.keySet().iterator();

                while (iterator.hasNext()) {
                    JCheckBox checkbox = (JCheckBox) iterator.next();
                    Game game = (Game) manager.checkboxToGame.get(checkbox);
                    // Sets every checkbox explicitly, so ticks left over from an earlier macro are
                    // cleared.
                    checkbox.setSelected(macro.getGames().contains(game));
                }
            }

            // setSelected on a radio fires no ActionEvent, so the checkboxes' enabled state is
            // refreshed here by hand.
            manager.updateGameCheckboxes();
        }

    }
}
