/*
 * Closes the license dialog when Cancel is pressed, and dispose then decides whether the
 * application exits.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    private LicenseDialog dialog;

    CancelListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        dialog.dispose();
    }

}
