/*
 * Renders an average question as text: a block holding the question label as a header, then a
 * header with the average from the CountResult stored under the query's alias.
 */
package eldenex.ui.equity3;

import eldenex.engine.results.CountResult;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.format.CellFormatter;

final class AverageStatsOutput implements CellFormatter {

	private AverageQuery query;

	AverageStatsOutput(final AverageQuery query) {
		this.query = query;
	}

	@Override public String format(final OddsResults results,
					final OddsReporter reporter) {
	    final StringBuilder sb = new StringBuilder();
		
	    sb.append(reporter.formatBlock(reporter.formatHeader(query.label)));
	    // The value under this alias is cast to CountResult; any other result type there fails
	    // with a ClassCastException.
	    final CountResult count = (CountResult) results.get(query.alias);
	    sb.append(reporter.formatHeader(count.getAverage()+""));
	    return sb.toString();
	}

}
