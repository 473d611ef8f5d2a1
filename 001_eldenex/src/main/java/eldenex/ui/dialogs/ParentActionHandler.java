/*
 * Action listener that disposes its PreferencesDialog owner when fired.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParentActionHandler implements ActionListener {
	private PreferencesDialog owner;

	ParentActionHandler(final PreferencesDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		owner.dispose();
	}
}
