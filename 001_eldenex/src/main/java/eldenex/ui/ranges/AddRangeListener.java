/*
 * Adds the range text from one source to whichever of the three tables has its radio button
 * selected, then has the owner recompute the combined range and its stats.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class AddRangeListener implements ActionListener {
    private RangeSource source;
    private RangeConstructorBase owner;

    AddRangeListener(RangeConstructorBase owner, RangeSource source) {
        this.owner = owner;
        this.source = source;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        // A null range means the source has nothing to add, so the whole action, refresh included,
        // is skipped.
        String range = source.getRange();
        if (range != null) {
            JTable table = null;
            if (owner.mainRadio.isSelected()) {
                table = owner.mainTable;
            } else if (owner.requiredRadio.isSelected()) {
                table = owner.requiredTable;
            } else if (owner.excludedRadio.isSelected()) {
                table = owner.excludedTable;
            } else {
                // Reached only if no radio is selected; the constructor selects mainRadio at
                // start.
                throw new InternalError("AORP:gst");
            }
            if (table != null) {
                RangeTableModel model = (RangeTableModel) table.getModel();
                if (model != null) {
                    model.addRange(range);
                }
            }
            owner.refresh();
        }
    }
}
