/*
 * Window listener that disposes its PreferencesDialog owner when its window is closing.
 */
package eldenex.ui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ParentWindowCloser extends WindowAdapter {
	private PreferencesDialog owner;

	ParentWindowCloser(final PreferencesDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		owner.dispose();
	}
}
