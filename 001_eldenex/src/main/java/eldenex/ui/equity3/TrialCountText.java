/*
 * Formats the trial count as a report header: it reads the long result stored under
 * EQUITYBOARDCOUNT and words it with TrialCountInfo.describeTrials.
 */
package eldenex.ui.equity3;

import eldenex.engine.results.LongResult;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.format.CellFormatter;

final class TrialCountText
	implements CellFormatter {
	private TrialCountInfo owner;

	TrialCountText(TrialCountInfo owner) {
		this.owner = owner;
	}
	
	public final String format(final OddsResults result,
			final OddsReporter reporter) {
		final LongResult trialResult =
			(LongResult) result.get("EQUITYBOARDCOUNT");
		return reporter.formatHeader(TrialCountInfo.describeTrials(trialResult.getLongValue()));
	}
}
