/*
 * Accepts the dialog: it calls refresh on the stats updater, copies the combined range text into
 * the holder, then disposes of the dialog.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {

    private RangeConstructorBase owner;

    OkButtonListener(RangeConstructorBase owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.updater.refresh();
        owner.holder.setText(owner.combinedField.getText());
        owner.dialog.dispose();
    }
}
