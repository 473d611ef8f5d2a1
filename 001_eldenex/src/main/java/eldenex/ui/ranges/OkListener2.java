/*
 * Commits the range by copying the combined field's text into the owner's TextHolder, then closes
 * the dialog.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener2 implements ActionListener {
    private RangeDialog owner;

    OkListener2(final RangeDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        owner.textHolder.setText(owner.combinedField.getText());
        owner.dialog.dispose();
    }
}
