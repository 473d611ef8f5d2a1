/*
 * Clear button handler: unselects every card tile through setCardSelected, so colours and flags
 * change together, and leaves the model text unchanged.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

final class ClearSelectionAction implements ActionListener {
		private CardSelectionDialog owner;

		ClearSelectionAction(final CardSelectionDialog owner) {
				this.owner = owner;
		}

		public final void actionPerformed(final ActionEvent e) {
			for (CardPanel panel: (Collection<CardPanel>) owner.cardList)
					owner.setCardSelected(panel, false);
		}
}
