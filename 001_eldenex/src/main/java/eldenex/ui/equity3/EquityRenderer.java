/*
 * Turns odds results into an all-in equity chart for one EquityItem.
 */
package eldenex.ui.equity3;

import eldenex.engine.results.OddsResults;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.GoogleChartGenerator;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;

/**
 * Displays the all-in equity results.
 *
 */
final class EquityRenderer implements CellFormatter
{

	private EquityItem owner;

	EquityRenderer(EquityItem owner)
	{
		this.owner = owner;
	}
//End EquityRenderer(EquityItem)

	public final String format(OddsResults odds, OddsReporter reporter)
	{
		// The owner's exact flag and label are read each time format runs, so a setExact call on
		// the owner changes the next rendering.
		ShowdownResults result = new ShowdownResults(owner.exact, owner.label);
		ResultTable output = result.toTable(odds, reporter);
		return new GoogleChartGenerator(output, reporter, "All-in Equity").render();
	}
}
