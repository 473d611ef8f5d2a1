/*
 * Renders one table cell that shows a count statistic as a percentage of all trials, followed by
 * the raw count in parentheses. Layout and emphasis are left to the reporter.
 */
package eldenex.ui.format;

import java.text.DecimalFormat;

import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;

public final class PercentFormatter implements CellFormatter {

	private final String statKey;
	private final String label;

	private final DecimalFormat percentFormat;

	public PercentFormatter(final String stat, final String statLabel) {
		statKey = stat;
		label = statLabel;

		// Exactly four decimals are always shown, so 12.5 prints as 12.5000. Grouping and the
		// decimal separator follow the default locale.
		percentFormat = new DecimalFormat();
		percentFormat.setMaximumFractionDigits(4);
		percentFormat.setMinimumFractionDigits(4);
	}

	public String format(final OddsResults stats, final OddsReporter reporter) {
		// The value stored under statKey must be a CountResult2, or the cast throws
		// ClassCastException.
		final CountResult2 countResult = (CountResult2) stats.get(statKey);
		// Example: a count of 250 over 2000 trials gives 100.0 * 250 / 2000 = 12.5. Putting 100.0
		// first keeps the division in floating point.
		final double percent = 100.0 * countResult.getCount() / stats.getTrials();
		final String formatted = percentFormat.format(percent);

		final StringBuilder buff = new StringBuilder();
		buff.append(reporter.formatBlock(reporter.formatHeader(label)));
		buff.append(reporter.formatBold(reporter.formatHeader(formatted + "%")));
		buff.append(reporter.formatHeader(" (" + countResult.getCount() + ")"));

		return buff.toString();
	}
}
