package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerRefreshAction implements ActionListener {
	private RefreshableDialog owner;

	OwnerRefreshAction(final RefreshableDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Delegates the button press to the RefreshableDialog call.
		RefreshableDialog.access$000(owner);
	}
}
