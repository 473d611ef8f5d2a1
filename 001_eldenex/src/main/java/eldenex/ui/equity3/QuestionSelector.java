/*
 * Question slot in the settings UI: a status icon, a title label and a child panel holding the
 * settings view of the chosen question type. Pressing the icon opens a popup menu of all
 * registered question types in sorted order, and a choice is installed through setSelected. Status
 * follows the child (EMPTY with none, else COMPLETE or INCOMPLETE), and setDisabled, setBoardState
 * and getSummary pass through to the child when present.
 */
package eldenex.ui.equity3;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.icons.IconRegistry;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusLabel;
import eldenex.ui.status.StatusModel;
import eldenex.util.Maybe;

final class QuestionSelector extends StatusModel implements SettingsView {

	/** The content panel. */
	final JPanel contentPanel;

	/** The child panel, holding the panel of the selected question. */
	private final JPanel childPanel;

	/** The tag. */
	final String tag;

	/** The selected view element.. */
	Maybe<SettingsView> selected;

	/** The context. */
	final Context context;

	/** The locked. */
	final AtomicBoolean locked;

	/** The title label. */
	final JLabel titleLabel;

	/**
	 * Constructor.
	 *
	 * @param title
	 *            the tag
	 * @param context
	 *            the context
	 * @param fixed
	 *            whether the selector is fixed to equity stats
	 */
	QuestionSelector(final String title, final Context context, final boolean fixed) {
		this.context = context;
		this.contentPanel = new JPanel();
		this.contentPanel.setLayout(new GridBagLayout());
		// Set by setDisabled and checked by PopupMenuTrigger, so a disabled slot ignores presses
		// on its icon.
		this.locked = new AtomicBoolean(false);

		this.childPanel = new JPanel();
		this.childPanel.setLayout(new GridBagLayout());

		this.tag = title;

		// A fixed selector reads "Equity Stats"; otherwise the label prompts until setTitle
		// replaces it.
		this.titleLabel = new JLabel(fixed ? "Equity Stats" : "<- Click to Select a Question");
		final StatusLabel questionStatusPanel = new StatusIconLabel(this);
		// The status icon is registered as a listener on this selector's own status.
		this.addListener(questionStatusPanel);

		final JPopupMenu menu = this.buildMenu();

		// The menu opens from presses on the status icon, though it is placed on the title label.
		questionStatusPanel.addMouseListener(new PopupMenuTrigger(this, menu));

		// Row 0 holds icon, title and child in columns 0 to 2, top-left; icon padding 5 by 10,
		// title 0 by 10, child 10 by 0.
		final GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = 0;
		cons.gridx = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.ipady = 10;
		cons.ipadx = 5;
		this.contentPanel.add(questionStatusPanel, cons);

		cons.gridx++;
		cons.ipadx = 0;
		this.contentPanel.add(this.titleLabel, cons);

		cons.gridx++;
		cons.ipadx = 10;
		cons.ipady = 0;
		this.contentPanel.add(this.childPanel, cons);

		// selected starts null and getStatus, setDisabled and getSummary read it, so one of these
		// setSelected calls must run here.
		if (fixed) {
			this.setSelected(questionTypes.get("Equity Stats").create(title, context, this.selected));
		} else {
			this.setSelected(Maybe.<SettingsView> empty());
		}

	}

	/**
	 * Builds the menu.
	 *
	 * @return the popup menu
	 */
	private JPopupMenu buildMenu() {
	    final JPopupMenu menu = new JPopupMenu();
		menu.setOpaque(false);

		// Keys are sorted so the menu is alphabetical whatever the HashMap order; required
		// factories get the main icon.
		final List<String> keys = new ArrayList<String>(questionTypes.keySet());
		Collections.sort(keys);
		for (final String key : keys) {
		    final JMenuItem mi = new JMenuItem(key);
			final ItemFactory itemFactory = questionTypes.get(key);
			if (itemFactory.isRequired()) {
				mi.setIcon(IconRegistry.getMainIcon());
			}
			mi.addActionListener(new AddItemListener(this, itemFactory, key));
			menu.add(mi);
		}
		return menu;
	}

	/**
	 * Sets the title.
	 *
	 * @param title
	 *            the new title
	 */
	void setTitle(final String title) {
		this.titleLabel.setText(title);
	}

	@Override
	public JPanel getPanel() {
		return this.contentPanel;
	}

	@Override
	public CompletionState getStatus() {
		// Only a child reporting COMPLETE counts as complete; any other child state reports
		// INCOMPLETE, and no child reports EMPTY.
		if (this.selected.isPresent()) {
			final CompletionState status = this.selected.get().getStatus();
			switch (status) {
			case COMPLETE:
				return CompletionState.COMPLETE;
			default:
				return CompletionState.INCOMPLETE;
			}
		} else {
			return CompletionState.EMPTY;
		}
	}

	/**
	 * Sets the selected.
	 */
	final void setSelected(final Maybe<SettingsView> selection) {
		this.selected = selection;

		// Clearing first keeps at most one question panel in the slot.
		this.childPanel.removeAll();
		this.childPanel.repaint();

		if (selection.isPresent()) {
			final SettingsView child = selection.get();
			child.addListener(new StatusChangeRefresher(this));

			final GridBagConstraints cons2 = new GridBagConstraints();
			cons2.anchor = GridBagConstraints.NORTHWEST;
			this.childPanel.add(child.getPanel(), cons2);

			this.childPanel.revalidate();
		}
		// Status is republished on every change of selection, including clearing it.
		this.setStatus(this.getStatus());
	}

	@Override
	public void setDisabled(final boolean disabled) {
		// The lock also blocks the popup menu, and a present child is disabled along with it.
		this.locked.set(disabled);
		if (this.selected.isPresent()) {
			this.selected.get().setDisabled(disabled);
		}
	}

	@Override
	public void setBoardState(final BoardState board) {
		if (this.selected.isPresent()) {
			this.selected.get().setBoardState(board);
		}
	}

	/** The question types. */
	private static final Map<String, ItemFactory> questionTypes = new HashMap<String, ItemFactory>();

	static {
		// Menu text is the key, so "Interactive hand stats on " keeps its trailing space; a
		// repeated key would replace the earlier factory.
		questionTypes.put("Clear this Question", new NoneItemFactory());
		questionTypes.put("Equity Stats", new AutoModeItemFactory());
		questionTypes.put("How often", new ChanceItemFactory());
		questionTypes.put("How often each player", new EquityItemFactory());
		questionTypes.put("How many players", new BoardItemFactory());
		questionTypes.put("Graph", new GraphQuestionType());
		questionTypes.put("What is", new ItemNodeFactory());
		questionTypes.put("Interactive hand stats on " , new SlotItemFactory());
		questionTypes.put("Equity Breakdown", new TurnRiverRowFactory());
	}

	@Override
	public Maybe<Pane> getSummary() {
		// No selection gives no pane; otherwise the child's summary is returned as is, which may
		// itself be empty.
		if (this.selected.isEmpty()) {
			return Maybe.<Pane> empty();
		} else {
			return this.selected.get().getSummary();
		}
	}
}
