/*
 * Closes the dialog window when Cancel is pressed, without writing anything back, so the callback
 * text stays as it was.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private LayerDialog owner;

    CancelListener(LayerDialog l) {
        this.owner = l;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dialog.dispose();
    }
}
