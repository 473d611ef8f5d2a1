package eldenex.ui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OwnerWindowCloser extends WindowAdapter {
	private OwnerDialog owner;

	OwnerWindowCloser(final OwnerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		OwnerDialog.access$000(owner);
	}
}
