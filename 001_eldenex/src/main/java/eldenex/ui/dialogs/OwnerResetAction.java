package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerResetAction implements ActionListener {
	private SiteColumn owner;

	OwnerResetAction(final SiteColumn owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Reset, cancel and window closing all close the welcome dialog.
		owner.dispose();
	}
}
