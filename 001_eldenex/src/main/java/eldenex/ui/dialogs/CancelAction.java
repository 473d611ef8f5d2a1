/*
 * Cancel handler for the card selection dialog: disposes its target window without writing the
 * selection back to the model.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAction implements ActionListener {
		private CardSelectionDialog owner;

		CancelAction(final CardSelectionDialog owner) {
				this.owner = owner;
		}

		public final void actionPerformed(final ActionEvent e) {
				owner.dialog.dispose();
		}
}
