/*
 * Builds a result table whose rows are the map's keys in sorted order, each row with a percent
 * column and a count column.
 */
package eldenex.ui.oracle.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;

public class TableFactory
{
	public static ResultTable buildTable(OddsResults results, OddsReporter reporter, Map input)
	{
		ArrayList keys;
		// Sorting requires the keys to be mutually Comparable.
		Collections.sort(keys = new ArrayList(input.keySet()));
		DataTable table;
		String label;
		CountResult2 countResult;
		List percentData;
		List countData;

		table = new DataTable(keys);
		percentData = new ArrayList();
		countData = new ArrayList();

		for (Object key : keys)
		{
			label = (String) key;
			// Each map value names the result to fetch, which must be a CountResult2.
			countResult = (CountResult2) results.get((String) input.get(label));
			countData.add(Long.valueOf(countResult.getCount()));
			// The percent is the count times 100 over the trials: 250 hits in 1000 trials gives
			// 25.0.
			percentData.add(Double.valueOf(countResult.getCount() * 100D / results.getTrials()));
		}

		table.addPercentColumn("Percent", percentData);
		table.addCountColumn("Count", countData);
		return reporter.truncateLabels(table.build());
	}

}
