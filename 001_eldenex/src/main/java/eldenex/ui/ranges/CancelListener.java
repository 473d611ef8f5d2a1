/*
 * Closes the owning range dialog when Cancel is pressed; nothing is copied back, so the text
 * holder keeps its earlier text.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private HandRangeDialog owner;

    CancelListener(HandRangeDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event) {
        owner.dialog.dispose();
    }
}
