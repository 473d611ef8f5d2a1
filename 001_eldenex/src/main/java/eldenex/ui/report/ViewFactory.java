/*
 * Supplies a Swing panel and fills a result view from odds results through a reporter.
 */
package eldenex.ui.report;

import javax.swing.JPanel;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;

public interface ViewFactory {
    JPanel getPanel();

    void populate(OddsResults results, OddsReporter reporter, ResultView view);
}
