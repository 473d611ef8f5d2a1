package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerResetAction implements ActionListener {
	private OwnerDialog owner;

	OwnerResetAction(final OwnerDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Reset, cancel and window closing all run this same OwnerDialog call.
		OwnerDialog.access$000(owner);
	}
}
