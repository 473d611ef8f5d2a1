/*
 * Deletes the selected table rows after checking that none holds a built-in macro and asking the
 * user to confirm. Rows are removed through the shared table model, then the user macros are saved
 * and a success or error dialog is shown.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

import eldenex.ui.UiHelper;

final class DeleteListener implements ActionListener {

    private RangeMacroManager manager;

    DeleteListener(RangeMacroManager manager) {
        super();
        this.manager = manager;
    }

    public final void actionPerformed(ActionEvent event) {
        RangeMacroManager manager = this.manager;
        int[] selectedRows = manager.macroTable.getSelectedRows();
        int rowCount = selectedRows.length;

        int row;
        // One built-in macro anywhere in the selection stops the whole delete before the
        // confirmation dialog, so no row is removed.
        for(int i = 0; i < rowCount; ++i) {
            row = selectedRows[i];
            if (manager.getTableModel().getMacroAt(row).isBuiltIn()) {
                UiHelper.showErrorMessage(manager.rootPanel, "You cannot delete built-in macros");
                return;
            }
        }

        if (JOptionPane.showConfirmDialog(manager.rootPanel, "Delete selected range macros?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Remove from the last row so earlier indices stay valid.
            for (row = selectedRows.length - 1; row >= 0; --row) {
                int rowIndex = selectedRows[row];
                manager.getTableModel().removeRow(rowIndex);
            }
            // The rows are already gone from the model by this point, so an IOException here only
            // leads to the exception dialog.
            try {
                manager.getTableModel().saveToFile();
                JOptionPane.showMessageDialog(manager.rootPanel, "Range macros deleted");
            } catch (IOException e) {
                UiHelper.showException(manager.rootPanel, e);
            }
        }

    }
}
