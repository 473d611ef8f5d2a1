package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerCancelAction implements ActionListener {
	private OwnerDialog owner;

	OwnerCancelAction(final OwnerDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		OwnerDialog.access$000(owner);
	}
}
