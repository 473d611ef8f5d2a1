/*
 * Action listener whose only effect is to dispose its AboutDialog owner.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerRefreshAction implements ActionListener {
	private AboutDialog owner;

	OwnerRefreshAction(final AboutDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Closes the About dialog.
		owner.dispose();
	}
}
