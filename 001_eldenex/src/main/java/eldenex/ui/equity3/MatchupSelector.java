/*
 * Settings panel that chooses the matchup type for a next-street equity graph. Combo labels map to
 * MatchupType through a shared static table. The labels offered depend on whether the board's game
 * is a Hand2, and refreshOptions runs both at construction and on each board change. createQuery
 * turns the selected label back into a type for NextStreetGraph.
 */
package eldenex.ui.equity3;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import eldenex.engine.equity.MatchupType;
import eldenex.poker.Hand2;
import eldenex.ui.view.Pane;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;

final class MatchupSelector
	extends QuestionPanelBase {

	private final JComboBox matchupCombo;
	private static final Map<String, MatchupType> matchupByLabel =
		new HashMap<String, MatchupType>();
	static {
		matchupByLabel.put("Hand vs. Range", MatchupType.HAND_VS_RANGE);
		matchupByLabel.put("Hand vs. Hand", MatchupType.HAND_VS_HAND);
	}

	MatchupSelector(final Context context, final String name,
			final MatchupType matchup) {
		super(context, name, 2);

		final JPanel panel = getPanel();
		panel.setLayout(new GridBagLayout());

		matchupCombo = new JComboBox();
		// The options must exist before the loop below can select one of them.
		refreshOptions(context.getBoardState());

		// Picks the label whose type equals matchup. If that label is not offered, the selection
		// stays as it is.
		for (final String key : matchupByLabel.keySet()) {
			if (matchupByLabel.get(key) == matchup) {
				matchupCombo.setSelectedItem(key);
			}
		}

		panel.add(matchupCombo);
	}

	@Override
	protected Pane createQuery(final String name, final BoardState state) {
		return new NextStreetGraph(name, state.getEquityData(),
			matchupByLabel.get(matchupCombo
				.getSelectedItem().toString()), context);
	}

	private void refreshOptions(final BoardState state) {
		final boolean boardGame = state.getGame() instanceof Hand2;

		if (boardGame) {
			// The size check rebuilds the model only when the offered set changes, because a new
			// DefaultComboBoxModel selects its first item and would discard the current choice.
			// Sorted and then reversed, "Hand vs. Range" comes first.
			if (matchupCombo.getModel().getSize() != 2) {
				final ArrayList options =
					new ArrayList(matchupByLabel.keySet());
				Collections.sort(options);
				Collections.reverse(options);
				final Object[] optionsArray =
					options.toArray(new Object[options.size()]);

				matchupCombo.setModel(new DefaultComboBoxModel(optionsArray));
			}
		}
		else if (matchupCombo.getModel().getSize() != 1) {
			matchupCombo
				.setModel(new DefaultComboBoxModel(
							new Object[]{ "Hand vs. Range" }));
		}
	}

	@Override
	public void setBoardState(final BoardState board) {
		super.setBoardState(board);
		refreshOptions(board);
	}
}
