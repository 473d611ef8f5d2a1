/*
 * Text output for interactive stats: whatever the results, it writes one fixed line saying that
 * interactive stats output is not supported.
 */
package eldenex.ui.equity3;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.format.CellFormatter;

final class UnsupportedStatsOutput implements CellFormatter {
    UnsupportedStatsOutput(final InteractiveStats stats) {
    }

    @Override public String format(final OddsResults results, final OddsReporter reporter) {
        return reporter.formatLine("Interactive stats output not supported at this time");
    }

}
