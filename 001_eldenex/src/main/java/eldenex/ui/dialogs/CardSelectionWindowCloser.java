/*
 * Close-box handler for the card selection dialog: disposes its target window, which may be an
 * embedding host, and discards the selection.
 */
package eldenex.ui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CardSelectionWindowCloser extends WindowAdapter {
		private CardSelectionDialog owner;

		CardSelectionWindowCloser(final CardSelectionDialog owner) {
				this.owner = owner;
		}

		@Override
		public final void windowClosing(final WindowEvent e) {
				owner.dialog.dispose();
		}
}
