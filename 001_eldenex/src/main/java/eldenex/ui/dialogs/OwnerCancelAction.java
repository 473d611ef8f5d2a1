/*
 * Action listener that disposes its SiteColumn owner when fired.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerCancelAction implements ActionListener {
	private SiteColumn owner;

	OwnerCancelAction(final SiteColumn owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		owner.dispose();
	}
}
