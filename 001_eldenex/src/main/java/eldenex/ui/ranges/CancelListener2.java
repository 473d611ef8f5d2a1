/*
 * Closes the range dialog by disposing it, leaving the owner's TextHolder unchanged.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
    private RangeDialog owner;

    CancelListener2(final RangeDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        owner.dialog.dispose();
    }
}
