/*
 * On OK, copies the range field text as shown (a simplified hand list, a percent string or empty)
 * into the model, then closes the dialog.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    private HandRangeDialog owner;

    OkListener(HandRangeDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event) {
        owner.model.setText(owner.rangeField.getText());
        owner.dialog.dispose();
    }
}
