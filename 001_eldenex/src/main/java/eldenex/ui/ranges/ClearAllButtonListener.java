/*
 * Empties all three range tables (main, required and excluded), then calls the owner's refresh so
 * the combined field and stats are rebuilt from the now empty tables.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTable;

final class ClearAllButtonListener implements ActionListener {

    private RangeConstructorBase owner;

    ClearAllButtonListener(RangeConstructorBase owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        for (JTable table : (List<JTable>)owner.getTables()) {
            RangeTableModel model = (RangeTableModel)table.getModel();
            model.clear();
        }
        owner.refresh();
    }
}
