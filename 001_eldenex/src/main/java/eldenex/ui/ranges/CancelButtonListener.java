/*
 * Closes the dialog without writing the combined range back to the holder, after calling refresh
 * on the stats updater.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

    private RangeConstructorBase owner;

    CancelButtonListener(RangeConstructorBase owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.updater.refresh();
        owner.dialog.dispose();
    }
}
