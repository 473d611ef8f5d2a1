/*
 * Describes one equity-by-street-card report for a named hand. getTitle emits a pair of selector
 * expressions per card, a count and an averaged equity, each aliased by buildKey; the table and
 * chart views later read results back under the same keys. scope, street and handName all feed
 * into those keys, so a query and its readers agree only when they come from the same instance.
 * getStats rebuilds the settings pane with the street and hand preselected.
 */
package eldenex.ui.equity3;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.poker.CardDeck;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.context.Context;
import eldenex.util.Maybe;

/**
 * Return a breakdown of a hand's equity by the specified street card.
 * 
 */
final class EquityBreakdown implements Pane {
	private final String scope;
	private final String handName;
	private final String street;
	private final Context context;

	EquityBreakdown(final String scope, final String handName,
			final String street, final Context context) {
		this.scope = scope;
		this.handName = handName;
		this.street = street;
		this.context = context;
	}
	
	@Override
	final public String getTitle() {
		// Two selectors per card for 52 cards gives 104 entries.
		final Collection<String> statements = new ArrayList<String>(104);

		for (final String card : allCards()) {
			statements.add("count(" + street
					+ "Card()=toCard('"
					+ card
					+ "')) "
					+ "as " + buildKey("Freq", card));
			// The average runs over every trial and counts 0 when the card did not come, so
			// equityValues later divides by the card's frequency to get the average over matching
			// trials only.
			statements.add("avg(case when "
					+ street
					+ "Card()=toCard('"
					+ card
					+ "') "
					+ "then riverEquity("
					+ handName + ") else 0 end) as "
					+ buildKey("EV", card));
		}
		return "/* begin " + handName + " " + street
				+ " selectors (EV/FREQ = equity)*/\n"
				+ StringUtils.join(statements.iterator(), ",\n")
				+ "\n/* end breakdown selectors */";
	}

	final String describe() {
		return "Equity breakdown by " + street + " card for " + handName;
	}

	/**
	 * Reads the deck string two characters per card: card i is the pair of characters at 2i and
	 * 2i+1, so the string must hold at least 104 characters.
	 */
	static ArrayList<String> allCards() {
		final ArrayList<String> result = new ArrayList<String>(52);
		final String deck = CardDeck.deckString();
		for (int i = 0; i < 52; i++) {
			result.add(deck.charAt(i << 1) + "" + deck.charAt((i << 1) + 1));
		}
		return result;
	}

	/**
	 * Keys are upper-cased and joined with underscores. For example, tag "Freq", card "ab", street
	 * "turn" and scope "s1" give "FREQ__TURN_AB_S1". The aliases written by getTitle must match
	 * these keys exactly.
	 */
	String buildKey(final String tag, final String card) {
		return (tag + "_" + "_" + street + "_" + card + "_" + scope)
				.toUpperCase();
	}
	ArrayList frequencyCounts(final OddsResults stats,
			final ArrayList<String> nonZeroCards) {
		final ArrayList<Long> freqs = new ArrayList<Long>(52);
		for (final String card : nonZeroCards) {
			final String freqKey = buildKey("Freq", card);
			final CountResult2 freq = (CountResult2) stats.get(freqKey);
			freqs.add(Long.valueOf(freq.getCount()));
		}
		return freqs;
	}

	final ArrayList frequencyPercents(final OddsResults stats,
			final ArrayList<String> nonZeroCards) {
		final ArrayList<Double> freqs = new ArrayList<Double>(52);
		for (final String card : nonZeroCards) {
			final String freqKey = buildKey("Freq", card);
			final CountResult2 freq = (CountResult2) stats.get(freqKey);
			// Gives the percent of all trials in which the card came, computed as 100 × count /
			// trials; for example, 20 of 1000 gives 2.0.
			freqs.add(100 * freq.getCount() * 1. / stats.getTrials());
		}
		return freqs;
	}

	final ArrayList equityValues(final OddsResults stats,
			final ArrayList<String> nonZeroCards) {
		final ArrayList<Double> equities =
			new ArrayList<Double>(52);
		for (final String card : nonZeroCards) {
			final String evKey = buildKey("EV", card);
			final CountResult ev = (CountResult) stats.get(evKey);
			final String freqKey = buildKey("Freq", card);
			final CountResult2 freq = (CountResult2) stats.get(freqKey);
			// Equals 100 × average × trials / count, which is the equity average over only the
			// trials with this card, times 100. For example, with average 0.01, count 20 and 1000
			// trials, the divisor is 0.0002 and the entry is 50.
			equities.add(ev.getAverage() / (freq.getCount() * .01 / stats.getTrials()));
		}
		return equities;
	}

	@Override
	public Maybe getStats() {
		final TurnRiverRow row = new TurnRiverRow(scope, context);
		row.streetBox.setSelectedItem(street);
		row.handBox.setSelectedItem(handName);

		final QuestionSelector q = new QuestionSelector(scope, context, false);
		q.setTitle("Equity Breakdown");
		q.setSelected(Maybe.of(row));

		return Maybe.of(q);
	}

	@Override
	public CellFormatter getView() {
		return new BreakdownText(this);
	}

	@Override
	public ViewFactory getModel() {
		return new BreakdownTable(this, describe());
	}
}
