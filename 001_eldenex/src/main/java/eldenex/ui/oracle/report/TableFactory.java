package eldenex.ui.oracle.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;

public class TableFactory
{
	public static ResultTable buildTable(OddsResults results, OddsReporter s, Map input)
	{
		ArrayList keys;
		// Rows follow the sorted order of the map keys, so the keys must be mutually comparable
		// Strings.
		Collections.sort(keys = new ArrayList(input.keySet()));
		DataTable results2;
		String item;
		CountResult2 r2;
		List percentData;
		List countData;

		results2 = new DataTable(keys);
		percentData = new ArrayList();
		countData = new ArrayList();

		for (Object item2 : keys)
		{
			item = (String) ((item2 = item2));
			r2 = (CountResult2) results.get((String) input.get(item));
			countData.add(Long.valueOf(r2.getCount()));
			// Count as a percentage of the total: a count of 250 out of 1000 gives 25.0. A zero
			// total gives NaN or Infinity instead of an exception.
			percentData.add(Double.valueOf(r2.getCount() * 100D / results.getTrials()));
		}

		// The percent column must come first because addCountColumn rejects a table that has no
		// columns.
		results2.addPercentColumn("Percent", percentData);
		results2.addCountColumn("Count", countData);
		return s.truncateLabels(results2.build());
	}

}
