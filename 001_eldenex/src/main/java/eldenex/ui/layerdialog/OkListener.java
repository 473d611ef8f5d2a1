/*
 * Commits the dialog: writes the combined hand text of all layers back to the callback, then
 * closes the window.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    private LayerDialog owner;

    OkListener(LayerDialog l) {
        this.owner = l;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.callback.setText(owner.layerList.getHandText());
        owner.dialog.dispose();
    }
}
