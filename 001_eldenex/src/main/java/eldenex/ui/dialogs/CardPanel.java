package eldenex.ui.dialogs;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/** A widget which displays a card and allows you to click on it. */
final class CardPanel extends JPanel {
	final CardSelectionDialog owner;
	private final String code;

	/**
	 * Adds itself to owner.cardList, so owner.cardList must already exist and the order of
	 * construction fixes the grid and output order.
	 */
	public CardPanel(CardSelectionDialog owner, final String code) {
		super();
		this.owner = owner;
		this.code = code;

		setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		addMouseListener(new CardClickListener(this, owner, this, code));
		owner.cardList.add(this);
	}


	/** Returns the "macro" code for the card, like "Ah" for ace of hearts */
	public final String getCode() {
		return code;
	}
}
