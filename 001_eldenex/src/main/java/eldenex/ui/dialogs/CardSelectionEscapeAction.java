/*
 * Escape-key handler for the card selection panel: disposes its target window and discards the
 * current selection.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CardSelectionEscapeAction implements ActionListener {
	private CardSelectionDialog owner;

	CardSelectionEscapeAction(final CardSelectionDialog owner) {
			this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
			owner.dialog.dispose();
	}
}
