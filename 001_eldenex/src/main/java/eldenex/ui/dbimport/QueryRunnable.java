/*
 * Runs on a worker pool thread: parses the query text with the configured thread count and starts
 * the solver, storing the returned worker on the panel so a later Stop can cancel it. Results go
 * to a QueryResultListener built around this runnable, which reads its text, output and owner
 * fields. A parse failure shows the error over the main panel and returns the panel to idle.
 */
package eldenex.ui.dbimport;

import eldenex.core.MacroParseException;
import eldenex.engine.model.PqlQuery;
import eldenex.ui.UiHelper;
import eldenex.ui.oracle.report.OddsReporter;

final class QueryRunnable implements Runnable {

    final String text;
    private int maxTrials;
    private int maxSeconds;
    final OddsReporter output;
    final QueryPanel owner;

    QueryRunnable(QueryPanel q, String text, int maxTrials, int maxSeconds, OddsReporter output) {
        owner = q;
        this.text = text;
        this.maxTrials = maxTrials;
        this.maxSeconds = maxSeconds;
        this.output = output;

    }

    @Override
    public final void run() {
        PqlQuery query;

        try {
            query = UiHelper.parseQuery(text, owner.config.getThreadCount());

            boolean loadIntoTree = false;

            owner.worker = UiHelper.startSolver(owner.executeButton, query, maxTrials, maxSeconds, loadIntoTree, new QueryResultListener(this), owner.progressBar, owner.statusLabel, owner.mainPanel, owner.controller);
        } catch (MacroParseException e) {
            UiHelper.showException(owner.mainPanel, e);
            owner.controller.setIdleLater();
        }
    }
}
