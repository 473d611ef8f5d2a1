/*
 * Renders the histogram stored under datasetKey as a report section. Its buckets are unpacked into
 * parallel lists of labels, percents and counts. Equity histograms go to GoogleChartSection. Every
 * other type goes to GoogleChartGenerator over a Percent/Count table with its empty columns
 * removed.
 */
package eldenex.ui.format;

import java.util.ArrayList;
import java.util.List;

import eldenex.util.KeyValue;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.OddsResults;
import eldenex.engine.model.ColumnType;
import eldenex.ui.oracle.report.DataTable;
import eldenex.ui.oracle.report.OddsReporter;

public final class TableSectionRenderer implements CellFormatter {
    private final String title;
    private final String datasetKey;

    public TableSectionRenderer(String title, String datasetKey) {
        this.title = title;
        this.datasetKey = datasetKey;
    }

    public final String format(OddsResults results, OddsReporter reporter) {
        // The result stored under datasetKey must be a HistogramResult, or the cast throws
        // ClassCastException.
        HistogramResult histogram = (HistogramResult) results.get(datasetKey);
        List labels = new ArrayList();
        List percents = new ArrayList();
        List counts = new ArrayList();

        int i = -1;
        for (Object bucket : histogram.getBuckets()) {
            KeyValue entry = (KeyValue) bucket;
            // i is the bucket's position, so getCount(i) lines up with the bucket at the same
            // index.
            i++;
            labels.add(entry.getKey());
            percents.add(entry.getValue());
            counts.add(Long.valueOf(histogram.getCount(i)));
        }

        ReportSection renderer;
        if (histogram.getType() == ColumnType.EQUITY) {
            renderer = new GoogleChartSection(labels, percents, counts, reporter, title);
        } else {
            DataTable table = new DataTable(labels);
            table.addPercentColumn("Percent", percents);
            table.addCountColumn("Count", counts);
            renderer = new GoogleChartGenerator(table.build()
                    .withoutEmptyColumns(), reporter, title);
        }

        return renderer.render();
    }
}
