/*
 * Runs one shove-equity calculation off the event thread, on the pool StartStopListener2 submits
 * it to. It validates the panel's inputs, builds and parses the PQL, and applies the configured
 * thread count. It then starts the solver with a new ResultLabels as the listener and stores the
 * returned worker on the panel so Stop can cancel it.
 */
package eldenex.ui.dbimport;

import eldenex.core.MacroParseException;
import eldenex.pql.parser.QueryParser;
import eldenex.engine.model.PqlQuery;
import eldenex.ui.UiHelper;
import eldenex.ui.app.DataListener;

final class ComputeTask
    implements Runnable
{
    ComputeTask(ShoveEquityPanel panel)
    {
        this.panel = panel;
    }

    public final void run()
    {
        // A failed validation skips the try block and falls through to setIdleLater below.
        if(panel.validateInputs())
            try
            {
                DataListener listener = new ResultLabels(panel);
                String pql = panel.buildPql();
                QueryParser parser = new QueryParser();
                PqlQuery query = parser.parse(pql);
                // Thread count is taken from config on each run, so a changed setting applies to
                // the next computation.
                query.setThreadCount(panel.config.getThreadCount());
                panel.worker = UiHelper.startSolver(panel.computeButton, query, panel.config.getEffectiveMaxTrials(), panel.config.getEffectiveMaxSeconds(), false, listener, panel.progressBar, panel.statusLabel, panel.mainPanel, panel.toolController);
                // Returning here skips the idle reset, which leaves the panel busy while the
                // solver runs.
                return;
            }
            catch(MacroParseException e)
            {
                UiHelper.showException(panel.mainPanel, e);
            }
        // Reached on validation failure or a parse error. It undoes the setBusy that
        // StartStopListener2 made before submitting this task.
        panel.toolController.setIdleLater();
    }

    private ShoveEquityPanel panel;
}
