/*
 * Text output for the trial count: a header made by TrialCountQuery.formatTrialLabel from the
 * results' trial total, so 5000 gives "5000 trials (randomized)".
 */
package eldenex.ui.equity3;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.format.CellFormatter;

final class TrialCountOutput implements CellFormatter {
    private TrialCountQuery query;

    TrialCountOutput(final TrialCountQuery trialCountQuery) {
        this.query = trialCountQuery;
    }

    @Override
    public String format(final OddsResults results,
                    final OddsReporter renderer) {
        return renderer.formatHeader(TrialCountQuery.formatTrialLabel(results.getTrials()));
    }

}
