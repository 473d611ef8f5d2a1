package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogResetAction implements ActionListener {
	private ResettableDialog owner;

	DialogResetAction(final ResettableDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent actionEvent) {
		// Delegates the reset button to the ResettableDialog call.
		ResettableDialog.access$000(owner);
	}
}
