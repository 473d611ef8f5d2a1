/*
 * Keeps the Remove Selected button enabled only while at least one of the three tables has a
 * selected row; it is registered on both the row and the column selection models of each table.
 */
package eldenex.ui.ranges;

import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {
    private RangeConstructorBase owner;

    SelectionChangeListener(RangeConstructorBase owner) {
        this.owner = owner;
    }

    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        for (JTable table : (List<JTable>)owner.getTables()) {
            if (table.getSelectedRowCount() > 0) {
                owner.removeButton.setEnabled(true);
                return;
            }
        }
        owner.removeButton.setEnabled(false);
    }
}
