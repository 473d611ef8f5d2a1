/*
 * Support button handler that asks the platform Desktop to open the default mail client, addressed
 * to a fixed support recipient.
 */
package eldenex.ui.dialogs;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class SupportMailAction implements ActionListener {
	private Desktop desktop;

	SupportMailAction(final ContactSupportDialog owner, final Desktop desktop) {
		this.desktop = desktop;
	}

	public final void actionPerformed(final ActionEvent actionEvent) {
        final String RECIPIENT = "support@vendor.example";
        try {
            // If the URI cannot be built or the mail client cannot be launched, the error is only
            // printed to standard error.
            desktop.mail(new URI("mailto", RECIPIENT, null));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException ex) {
          ex.printStackTrace();
        }
	}
}
