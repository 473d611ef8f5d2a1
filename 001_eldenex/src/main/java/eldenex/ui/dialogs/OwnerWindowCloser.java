/*
 * Window listener that disposes its SiteColumn owner when the user closes the window.
 */
package eldenex.ui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OwnerWindowCloser extends WindowAdapter {
	private SiteColumn owner;

	OwnerWindowCloser(final SiteColumn owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		owner.dispose();
	}
}
