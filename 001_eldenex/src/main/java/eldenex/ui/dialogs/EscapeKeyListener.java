/*
 * Closes the license dialog on the Escape key, taking the same dispose path and exit check as
 * Cancel.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EscapeKeyListener implements ActionListener {
    
    private LicenseDialog dialog;

    EscapeKeyListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.dispose();
    }
    
}
