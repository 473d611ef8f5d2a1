/*
 * Renders the same card breakdown as BreakdownTable, but as a chart string. It filters the cards
 * with a positive frequency count, builds equity, frequency-percent and count columns through the
 * owning EquityBreakdown, and hands the built table and the breakdown's description to
 * GoogleChartGenerator.
 */
package eldenex.ui.equity3;

import java.util.ArrayList;

import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.DataTable;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.GoogleChartGenerator;

final class BreakdownText
	implements CellFormatter {
	private EquityBreakdown owner;

	BreakdownText(EquityBreakdown owner) {
		this.owner = owner;
	}
	
	@Override
	public String format(final OddsResults stats, final OddsReporter reporter) {
		// This filtered list must be the one passed to every column method, so that rows and
		// column values line up by index.
		final ArrayList nonZeroCards = new ArrayList(52);

		for (final String card : EquityBreakdown.allCards()) {
			final String freqKey = owner.buildKey("Freq", card);
			final CountResult2 freq = (CountResult2) stats.get(freqKey);
			final boolean hasFreq = freq.getCount() > 0;
			if (hasFreq) {
				nonZeroCards.add(card);
			}
		}

		final DataTable table = new DataTable(nonZeroCards);
		table.addPercentColumn("Equity %",
				owner.equityValues(stats, nonZeroCards));
		table.addPercentColumn("Frequency %",
				owner.frequencyPercents(stats, nonZeroCards));
		table.addCountColumn("Frequency Count",
				owner.frequencyCounts(stats, nonZeroCards));

		return new GoogleChartGenerator(table.build(), reporter, owner.describe()).render();
	}
}
