/*
 * Action listener that disposes its ContactSupportDialog owner when fired and does nothing else.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogResetAction implements ActionListener {
	private ContactSupportDialog owner;

	DialogResetAction(final ContactSupportDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent actionEvent) {
		// Closes the Contact Support dialog.
		owner.dispose();
	}
}
