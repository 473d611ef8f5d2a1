package eldenex.ui.format;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;

/**
 * Builds one table cell from a result set. Each implementation chooses which statistic it reads.
 */
public interface CellFormatter {

	/**
	 * Formats a table cell using the specified statistics and reporter
	 * 
	 * @param stats
	 *            The statistics to format
	 * @param reporter
	 *            The OddsReporter to use for basic information
	 * @return A formatted cell specific to this formatter
	 */
	String format(OddsResults stats, OddsReporter reporter);
}
