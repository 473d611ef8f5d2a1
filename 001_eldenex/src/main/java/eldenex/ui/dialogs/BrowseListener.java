/*
 * Opens the license key web page in the system browser when the browse button is pressed. If the
 * address is malformed or the browser fails to launch, only a stack trace is printed; the user
 * sees no message.
 */
package eldenex.ui.dialogs;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class BrowseListener implements ActionListener {

    private Desktop desktop;

    BrowseListener(LicenseDialog dialog, Desktop desktop) {
        this.desktop = desktop;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            final URI uri = new URI("http://licenses.example/odds_oracle/license_key");
            desktop.browse(uri);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

}
