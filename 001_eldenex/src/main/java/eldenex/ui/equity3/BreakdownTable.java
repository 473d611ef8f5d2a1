/*
 * Builds the tabular result for an EquityBreakdown. It keeps only the cards whose frequency count
 * is above zero, then asks the owning breakdown for equity, frequency-percent and frequency-count
 * columns over those cards, in that order.
 */
package eldenex.ui.equity3;

import java.util.ArrayList;

import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.DataTable;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.report.ResultSection;
import eldenex.util.KeyValue;

final class BreakdownTable
	extends ResultSection {
	private EquityBreakdown owner;

	BreakdownTable(EquityBreakdown owner, final String describe) {
		super(describe);
		this.owner = owner;
	}

	@Override
	public final KeyValue createResult(final OddsResults stats,
			final OddsReporter reporter) {
			// Cards with a count of zero are dropped, so the row list and every column derived
			// from it hold one entry per card that actually came; 52 is only the initial capacity.
			final ArrayList nonZeroCards = new ArrayList(52);

			for (final String card : EquityBreakdown.allCards()) {
				final String freqKey = owner.buildKey("Freq", card);
				final CountResult2 freq = (CountResult2) stats.get(freqKey);
				final boolean hasFreq = freq.getCount() > 0;
				if (hasFreq) {
					nonZeroCards.add(card);
				}
			}

			final DataTable table =
				new DataTable(nonZeroCards);
			table.addPercentColumn("Equity %",
					owner.equityValues(stats, nonZeroCards));
			table.addPercentColumn(
					"Frequency %",
					owner.frequencyPercents(stats, nonZeroCards));
			table.addCountColumn(
					"Frequency Count",
					owner.frequencyCounts(stats, nonZeroCards));

			return KeyValue.of(table.build(), Boolean.valueOf(false));
	}
}
