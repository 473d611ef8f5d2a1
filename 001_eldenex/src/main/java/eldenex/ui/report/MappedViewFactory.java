/*
 * Builds a view result by turning the odds results into a table with the stored params map. The
 * table comes back as the key of a KeyValue whose value is Boolean.FALSE.
 */
package eldenex.ui.report;

import java.util.Map;

import eldenex.util.KeyValue;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.TableFactory;

public final class MappedViewFactory extends ResultSection implements
        ViewFactory {
    private final Map params;

    public MappedViewFactory(String title, Map params) {
        super(title);
        this.params = params;
    }

    @Override
    public final KeyValue createResult(OddsResults results, OddsReporter reporter) {
        return KeyValue.of(TableFactory.buildTable(results, reporter, params),
                Boolean.FALSE);
    }
}
