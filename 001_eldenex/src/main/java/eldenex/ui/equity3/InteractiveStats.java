/*
 * Hand-statistics pane for the flop or turn. The constructor asks StatsQueryBuilder for a query
 * over the board's equity data once, then keeps its key as the title and its value list as
 * per-hand results. getModel pairs those results with the hand names by position in a tabbed
 * panel, and getStats rebuilds the settings pane with the current street preselected.
 */
package eldenex.ui.equity3;

import java.util.ArrayList;

import eldenex.ui.format.CellFormatter;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.filter.StatsQueryBuilder;
import eldenex.ui.filter.Street;
import eldenex.ui.filter.TabbedPanel;
import eldenex.ui.filter.TitledPanel;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;

final class InteractiveStats
	implements Pane {
	private final String name;
	private final Context context;
	private final Street street;
	private final KeyValue statsResult;
	private final ArrayList cardNames;

	InteractiveStats(final String street,
			final Context context, final String name) {
		this.name = name;
		this.context = context;

		// Any street other than exactly "flop" is treated as the turn.
		final boolean flop = street.equals("flop");

		this.street = flop ? Street.FLOP : Street.TURN;
		final BoardState state = context.getBoardState();
		this.cardNames = state.getEquityData().getHands();
		final StatsQueryBuilder builder = new StatsQueryBuilder();
		statsResult =
				builder.buildStatsQuery(state.getEquityData(),
						this.street, name, true);
	}

	public final String getTitle() {
		return (String) statsResult.getKey();
	}

	public final CellFormatter getView() {
		return new UnsupportedStatsOutput(this);
	}

	public final ViewFactory getModel() {
		// pair each hand label with its stats value
		final ArrayList pairs = new ArrayList();
		// Values are matched to hand names by index, so the value list must have at least as many
		// entries as cardNames.
		for (int i = 0; i < cardNames.size(); i++) {
			final Object key = cardNames.get(i);
			final Object value =
				((ArrayList) statsResult.getValue()).get(i);
			pairs.add(new KeyValue(key, value));
		}

		final TitledPanel panel =
				new TitledPanel("Interactive " + street
						+ " Hand Stats", new TabbedPanel(
						pairs));
		return new ViewerAdapter(panel);
	}

	@Override
	public final Maybe getStats() {
		final QuestionSelector selector = new QuestionSelector(name, context,
				false);
		selector.setTitle("Interactive hand stats on ");
		final String streetStr =
			street == Street.FLOP ? "flop" : "turn";
		selector.setSelected(Maybe.of(new StreetSelector(context,
				name, streetStr)));
		return Maybe.of(selector);
	}
}
