/*
 * Modal picker that shows all 52 cards as clickable tiles in four suit rows and turns the chosen
 * set into a hand string. Construction builds the layout, marks every code unselected in
 * selectedMap, creates the tiles (each one adds itself to cardList), then preselects the cards
 * found in the model's text. The helper listener classes reach back into these fields and into
 * setCardSelected. OK checks the count and writes the hand to the model; OK, Cancel, Escape and
 * the close box all dispose the window held in dialog.
 */
package eldenex.ui.dialogs;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;
import eldenex.core.MacroParseException;
import eldenex.ui.UiHelper;
import eldenex.ui.app.TextHolder;
import eldenex.ui.suits.ColorMode;
import eldenex.ui.suits.SuitColorScheme;

public final class CardSelectionDialog extends BaseDialog {

	private JPanel contentPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel cardGrid;
	private JPanel buttonBar;
	private JButton clearButton;

	/**
	 * Maps each card code to a Boolean flag; it is filled with false for all 52 codes before any
	 * tile is built.
	 */
	Map selectedMap;
	/**
	 * Holds the CardPanels in build order (suit rows s, h, d, c; ranks A down to 2), and that
	 * order fixes the order of the getSelectedCards output.
	 */
	Collection cardList;
	TextHolder model;
	/**
	 * Inclusive bounds on the card count that isValidSelection checks; either may be null.
	 */
	private Integer minCount;
	private Integer maxCount;
	/**
	 * The window that every close path disposes: this dialog, or the host passed to createPanel.
	 */
	final JDialog dialog;


	/**
	 * Construction does not make the dialog visible; null bounds are allowed.
	 */
	public CardSelectionDialog(final JFrame parent, final TextHolder model, final String title, final Integer minCount, final Integer maxCount) {
	/** Opens a card selection dialog */
		this(parent, model, title, minCount, maxCount, null);
	}


	private CardSelectionDialog(final JFrame parent, final TextHolder model, final String title, final Integer minCount, final Integer maxCount, final JDialog fixedDialog) {
		// The BaseDialog title stays null here, so no window size is remembered; the visible title
		// comes from setTitle in initialize.
		super(parent);
		// Must run first, because the listener registration and initialize below use the
		// components it creates.
		$$$setupUI$$$();

		dialog = (fixedDialog != null) ? fixedDialog : this;
		// With DO_NOTHING_ON_CLOSE, the close box only runs CardSelectionWindowCloser, which
		// disposes dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(new CardSelectionWindowCloser(this));

		// Bound on contentPanel rather than the root pane, so Escape still works when the panel is
		// embedded elsewhere; it fires while any child has focus.
		contentPanel.registerKeyboardAction(
				new CardSelectionEscapeAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		initialize(model, title, minCount, maxCount);
	}


	/** Builds the designer layout: card grid, clear button and OK / Cancel buttons */
	private void $$$setupUI$$$() {
		contentPanel = new JPanel();
		// Four rows by two columns: card grid, clear button, OK/Cancel bar, bottom spacer; the
		// second column holds only a spacer.
		contentPanel.setLayout(new GridLayoutManager(4, 2, new Insets(10, 10, 10, 10), -1, -1));
		buttonBar = new JPanel();
		buttonBar.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		contentPanel.add(buttonBar, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		final Spacer buttonBarSpacer = new Spacer();
		buttonBar.add(buttonBarSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		final JPanel okCancelPanel = new JPanel();
		okCancelPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		buttonBar.add(okCancelPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		okButton = new JButton();
		okButton.setText("OK");
		okCancelPanel.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		okCancelPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		cardGrid = new JPanel();
		// This FlowLayout is replaced by a vertical BoxLayout in buildCardGrid.
		cardGrid.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		contentPanel.add(cardGrid, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		final JPanel clearPanel = new JPanel();
		clearPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		contentPanel.add(clearPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		clearPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		clearButton = new JButton();
		clearButton.setText("Clear");
		clearPanel.add(clearButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer bottomSpacer = new Spacer();
		contentPanel.add(bottomSpacer, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
		final Spacer rightSpacer = new Spacer();
		contentPanel.add(rightSpacer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
	}


	/**
	 * Returns only the content panel for embedding in parent; the wrapping dialog is never shown,
	 * and its buttons and Escape dispose parent instead.
	 */
	public static JPanel createPanel(final JDialog parent, final TextHolder model, final Integer minCount, final Integer maxCount) {
			return new CardSelectionDialog(null, model, "irrelevant", minCount, maxCount, parent).contentPanel;
	}


	private void initialize(final TextHolder model, final String title, final Integer minCount, final Integer maxCount) {
		this.model = model;
		this.minCount = minCount;
		this.maxCount = maxCount;

		selectedMap = new HashMap();

		// Must exist before buildCardGrid, because each CardPanel constructor appends itself to
		// this list.
		cardList = new ArrayList();
		// Every deck code starts unselected; buildCardGrid unboxes these flags, so this must
		// happen before the grid is built.
		for (String s: buildDeck())
			selectedMap.put(s, false);

		setContentPane(contentPanel);
		getRootPane().setDefaultButton(okButton);
		setTitle(title);

		buildCardGrid();
		applyHand(model.getText());

		okButton.addActionListener(new OkAction(this));
		cancelButton.addActionListener(new CancelAction(this));
		clearButton.addActionListener(new ClearSelectionAction(this));
	}


	final boolean isValidSelection() {
		if (minCount == null)
			// when min count is null we don't bother.
			return true;

		try {
			final long selectedCards[] = CardDeck.parseCards(getSelectedCards());

			// Example: minCount 3 with "AsKh" selected shows "Expected at least 3 cards but 2
			// selected" and returns false, so OkAction leaves the dialog open.
			if (minCount != null && selectedCards.length < minCount) {
				UiHelper.showErrorMessage(contentPanel, "Expected at least " + minCount + " cards but " + selectedCards.length + " selected");
				return false;
			}

			if (maxCount != null && selectedCards.length > maxCount) {
				UiHelper.showErrorMessage(contentPanel, "Expected at most " + maxCount + " cards but " + selectedCards.length + " selected");
				return false;
			}

			return true;
		} catch (HandParseException e) {
			// The parsed string is built only from deck codes, so a failure here is treated as a
			// program error rather than a user error.
			throw new InternalError(); // shouldn't be possible/
		}
	}

	/**
	 * Parses the text into a card bitmask and sets each tile by testing it against the tile's own
	 * one-card mask, so cards absent from the text are deselected; "AhKs" selects exactly those
	 * two.
	 */
	private void applyHand(final String s) {
		try {
			final long mask = CardDeck.parseMask(s);

			for (CardPanel cardPanel: (Collection<CardPanel>) cardList) {
				final boolean selected = (mask & CardDeck.parseMask(cardPanel.getCode())) != 0;
				setCardSelected(cardPanel, selected);
			}
		} catch (MacroParseException ignored) {  // unparsable text leaves the selection as it is
		}
	}

	/** Returns the hand of cards in standard macro format */
	final String getSelectedCards() {
		// Output follows tile order, not click order: selecting Kd and then As yields "AsKd", and
		// an empty selection yields an empty string.
		final StringBuilder builder = new StringBuilder();

		for (CardPanel panel: (Collection<CardPanel>) cardList) {
			final String code = panel.getCode();
			if ((Boolean) selectedMap.get(code))
				builder.append(code);
		}

		return builder.toString();
	}

	/**
	 * Ranks run from high to low; this order sets the left-to-right order of the tiles in each
	 * row.
	 */
	private static String[] getRanks() {
		return new String[]{"A", "K", "Q", "J", "T", "9", "8",
				                "7", "6", "5", "4", "3", "2"};
	}


	private static String[] getSuits() {
		return new String[]{"s", "h", "d", "c"};
	}

	private static String[] buildDeck() {
		final String cards[] = new String[52];

		// Starts at -1 and is incremented before each store, so the first card lands at index 0;
		// 13 ranks times 4 suits fill exactly 52 slots.
		int i = -1;
		for (String rank: getRanks())
			for (String suit: getSuits()) {
				i++;
				cards[i] = rank + suit;
			}

		return cards;
	}

	/**
	 * Clicks, Clear, preselection and the initial build all go through here, so background colour
	 * and map flag stay in step.
	 */
	final void setCardSelected(final CardPanel panel, final boolean selected) {
		panel.setBackground(selected ? Color.GREEN : Color.LIGHT_GRAY);
		selectedMap.put(panel.getCode(), selected);
	}

	private void buildCardGrid() {
		cardGrid.setLayout(new BoxLayout(cardGrid, BoxLayout.Y_AXIS));

		final Font font = new Font("Monospaced", Font.BOLD, 14);

		for (String s: getSuits()) {
			final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			for (String rank: getRanks()) {
				final String code = rank + s;
				// The CardPanel constructor also attaches the click listener and appends the tile
				// to cardList.
				final CardPanel cardPanel = new CardPanel(this, code);

				final SuitColorScheme suitColorScheme = new SuitColorScheme(true, ColorMode.FOUR_COLOR);
				final JLabel label = new JLabel(rank + suitColorScheme.symbolFor(s));
				setCardSelected(cardPanel, (Boolean) selectedMap.get(code));

				label.setFont(font);
				label.setForeground(suitColorScheme.colorFor(s));
				cardPanel.add(label);
				panel.add(cardPanel);
			}

			cardGrid.add(panel);
		}
	}


}
