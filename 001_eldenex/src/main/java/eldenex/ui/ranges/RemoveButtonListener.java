/*
 * Deletes the selected rows of every one of the three tables, since rows may be selected in more
 * than one table at once, then refreshes the owner's combined range and stats.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTable;

final class RemoveButtonListener implements ActionListener {

    private RangeConstructorBase owner;

    RemoveButtonListener(RangeConstructorBase owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        for (JTable table : (List<JTable>)owner.getTables()) {
            int[] indexes = table.getSelectedRows();
            RangeTableModel model = (RangeTableModel)table.getModel();
            // remove from the end so earlier indexes stay valid
            for (int i = indexes.length - 1; i >= 0; i--) {
                model.removeRange(indexes[i]);
            }
        }
        owner.refresh();
    }
}
