/*
 * Result section for one EquityItem: createResult builds its showdown table, and populate also
 * adds each entry's equity to the view.
 */
package eldenex.ui.equity3;

import java.util.List;

import eldenex.util.KeyValue;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;
import eldenex.ui.report.ResultSection;
import eldenex.ui.report.ResultView;

final class EquityResultRow extends ResultSection
{

	private EquityItem owner;

	EquityResultRow(EquityItem owner, String label)
	{
		super(label);
		this.owner = owner;
	}
//End EquityResultRow(EquityItem, String)

	@Override
	public final KeyValue createResult(OddsResults odds, OddsReporter reporter)
	{
		// Exact and label are read from the owner at call time, so the table follows the owner's
		// latest setExact value.
		ShowdownResults result = new ShowdownResults(owner.exact, owner.label);
		ResultTable output = result.toTable(odds, reporter);
		return KeyValue.of(output, false);
	}
//End public final KeyValue createResult(OddsResults, OddsReporter)

	@Override
	public final void populate(OddsResults odds, OddsReporter format, ResultView view)
	{
		// The base section is filled first; then one value is added for each computed entry, keyed
		// by its label, in the order that computeResults returns them.
		super.populate(odds, format, view);
		ShowdownResults result = new ShowdownResults(owner.exact, owner.label);
		List<KeyValue<String, ShowdownStats>> stats = result.computeResults(odds);
		for(KeyValue entry : stats)
		{
			final String label = (String) entry.getKey();
			final ShowdownStats stat = (ShowdownStats) entry.getValue();
			view.addValue(label, stat.equity);
		}
	}
//End public final void populate(OddsResults, OddsReporter, ResultView)
}
