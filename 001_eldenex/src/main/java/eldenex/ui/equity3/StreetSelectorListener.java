/*
 * Recomputes its StreetSelector's status whenever the street combo fires, so the completion state
 * follows the user's choice.
 */
package eldenex.ui.equity3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StreetSelectorListener
	implements ActionListener {
	private StreetSelector selector;

	StreetSelectorListener(StreetSelector selector) {
		this.selector = selector;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		selector.setStatus(selector.getStatus());
	}
}
