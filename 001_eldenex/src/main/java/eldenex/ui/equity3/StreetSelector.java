/*
 * Settings view that chooses the flop or turn for interactive hand stats. Its status is recomputed
 * from the context's board state and the combo whenever the combo fires or the board changes.
 * getSummary yields an InteractiveStats pane only once that status is COMPLETE.
 */
package eldenex.ui.equity3;

import static eldenex.ui.status.CompletionState.COMPLETE;
import static eldenex.ui.status.CompletionState.INCOMPLETE;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import eldenex.poker.Hand2;
import eldenex.ui.view.SettingsView;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusModel;
import eldenex.util.Maybe;

final class StreetSelector extends StatusModel
		implements SettingsView {
	private final JComboBox streetCombo;
	private final String handName;
	private final Context context;
	private final JPanel panel;

	StreetSelector(final Context context, final String handName) {
		// The blank street keeps the selector INCOMPLETE until a street is picked.
		this(context, handName, "");
	}

	StreetSelector(final Context context, final String handName,
			final String street) {
		super();
		this.context = context;
		panel = new JPanel(new GridBagLayout());

		streetCombo =
			new JComboBox(new Object[] { "", "flop", "turn" });
		streetCombo.setSelectedItem(street);
		panel.add(streetCombo);
		streetCombo
			.addActionListener(new StreetSelectorListener(this));
		this.handName = handName;
	}

	public final JPanel getPanel() {
		return panel;
	}

	@Override
	public final CompletionState getStatus() {
		// The status is COMPLETE only when the game is a Hand2, at least one hand is set and the
		// selected street is not blank; the checks run in that order.
		final BoardState state = context.getBoardState();

		final boolean boardGame = state.getGame() instanceof Hand2;

		if (!boardGame) {
			return INCOMPLETE;
		} else {
			final boolean hasPlayers = state.getHands().size() > 0;

			if (!hasPlayers) {
				return INCOMPLETE;
			} else {
				final boolean streetSelected =
						streetCombo.getSelectedItem().toString()
								.trim().length() > 0;

				if (!streetSelected) {
					return INCOMPLETE;
				} else {
					return COMPLETE;
				}
			}
		}
	}

	public final void setBoardState(final BoardState state) {
		// The argument is not read; the status comes from the context's board state instead.
		setStatus(getStatus());
	}

	public final void setDisabled(final boolean value) {
		streetCombo.setEnabled(!value);
	}

	@Override
	public final Maybe getSummary() {
		if (getStatus() == COMPLETE) {
			return Maybe.of(new InteractiveStats(
					streetCombo.getSelectedItem().toString(), context,
					handName));
		} else {
			return Maybe.empty();
		}
	}
}
