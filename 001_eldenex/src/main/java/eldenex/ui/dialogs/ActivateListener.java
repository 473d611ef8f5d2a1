/*
 * Handles the Activate button of LicenseDialog. It parses the text in the key area through
 * LicenseManager. A non-null license is installed and stored, confirmed to the user, and the
 * dialog closes. A null result shows an error and leaves the dialog open for another try.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import eldenex.license.License;
import eldenex.ui.license.LicenseManager;

final class ActivateListener implements ActionListener {

    private LicenseDialog dialog;

    ActivateListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        final LicenseDialog d = dialog;
        final String key = d.keyTextArea.getText();
        final License license = LicenseManager.instance.parseLicense(key);
        
        if (license != null) {
            // The license is installed before dispose runs, because LicenseDialog.dispose asks
            // LicenseManager.instance.isActive() whether to end the process.
            LicenseManager.instance.setLicense(license);
            LicenseManager.storeLicense(key);
            JOptionPane.showMessageDialog(d, "Your license has been activated");
            d.dispose();
            return;
        } else {
            JOptionPane.showMessageDialog(d, "License invalid or expired - please try again",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
}
