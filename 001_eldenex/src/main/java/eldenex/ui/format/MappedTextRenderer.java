/*
 * Turns odds results into a text report section. TableFactory.buildTable builds a table from the
 * results using the stored params map, and GoogleChartGenerator renders that table under the
 * title.
 */
package eldenex.ui.format;

import java.util.Map;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;
import eldenex.ui.oracle.report.TableFactory;

public final class MappedTextRenderer extends TableFactory implements
        CellFormatter {
    private final Map params;
    private final String title;

    public MappedTextRenderer(Map params, String title) {
        this.title = title;
        this.params = params;
    }

    public final String format(OddsResults results, OddsReporter reporter) {
        ResultTable table = buildTable(results, reporter, params);
        return new GoogleChartGenerator(table, reporter, title).render();
    }
}
