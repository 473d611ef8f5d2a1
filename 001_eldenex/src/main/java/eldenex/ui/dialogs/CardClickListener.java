/*
 * Toggles a card tile's selection in its dialog on every mouse click.
 */
package eldenex.ui.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CardClickListener extends MouseAdapter {
	private CardPanel owner;
	private CardPanel card;
	private String code;

	CardClickListener(final CardPanel owner, final CardSelectionDialog dialog, final CardPanel card, final String code) {
		super();
		this.owner = owner;
		this.card = card;
		this.code = code;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		// The map holds a flag for every deck code, so this read never yields null.
		owner.owner.setCardSelected(card, !(Boolean) owner.owner.selectedMap.get(code));
	}
}
