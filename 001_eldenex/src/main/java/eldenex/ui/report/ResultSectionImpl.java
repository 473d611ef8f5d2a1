/*
 * Turns the histogram stored under its key into a DataTable, with a Percent column of bucket
 * values and a Count column from getCount. It also reports whether the histogram's type is
 * MIN_EQUITY, so ResultSection can pick the charts.
 */
package eldenex.ui.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eldenex.util.KeyValue;
import eldenex.engine.model.ColumnType;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.DataTable;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;

public final class ResultSectionImpl extends ResultSection implements ViewFactory {
    private final String resultKey;
    /**
     * Starts false; setSortEnabled is the only way to turn it on.
     */
    private boolean sortByValue;

    public ResultSectionImpl(String title, String resultKey) {
        super(title);
        this.resultKey = resultKey;
        this.sortByValue = false;
    }

    // the argument is ignored; sorting is always switched on
    public final void setSortEnabled(boolean enabled) {
        this.sortByValue = true;
    }

    @Override
    public final KeyValue createResult(OddsResults results,
            OddsReporter reporter) {
        HistogramResult histogram = (HistogramResult) results.get(resultKey);
        List keys = new ArrayList();
        List frequency = new ArrayList();
        List cumulativeTotal = new ArrayList();
        int index = -1;
        List entries = histogram.getBuckets();

        if (sortByValue) {
            // Sorts the list returned by getBuckets in place before the rows are read.
            Collections.sort(entries, new NumericPrefixComparator(this));
        }

        for (KeyValue entry : (List<KeyValue>) entries) {
            index++;
            keys.add(entry.getKey());
            frequency.add(entry.getValue());
            // getCount is queried by position in the possibly sorted order, so index follows the
            // loop rather than the original bucket order.
            cumulativeTotal.add(Long.valueOf(histogram.getCount(index)));
        }

        DataTable table = new DataTable(keys);

        table.addPercentColumn("Percent", frequency);
        table.addCountColumn("Count", cumulativeTotal);

        boolean isMinEquity = histogram.getType() == ColumnType.MIN_EQUITY;
        ResultTable result = null;

        // Min-equity tables keep every column; others drop any column that is zero or non-numeric
        // in every row.
        if (isMinEquity) {
            result = table.build();
        } else {
            result = table.build().withoutEmptyColumns();

        }

        return KeyValue.of(result, isMinEquity);
    }
}
