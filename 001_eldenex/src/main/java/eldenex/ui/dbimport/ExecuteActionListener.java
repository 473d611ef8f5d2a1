/*
 * Toggles a query panel between starting and stopping a query run, using the execute button's
 * current label to choose. Stopping cancels any stored worker and returns the panel to idle.
 * Starting marks the panel busy, clears progress, reads the trial and time limits and the query
 * text, and submits a QueryRunnable to the shared worker pool.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.UiHelper;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;

final class ExecuteActionListener implements ActionListener {

    private QueryPanel owner;

    ExecuteActionListener(QueryPanel q) {
        owner = q;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        synchronized (owner.lock) {
            if (owner.executeButton.getText().equals("Stop")) {
                if (owner.worker != null) {
                    // cancel(false) does not interrupt the worker's thread if it is already
                    // running; the field is then cleared so a later stop finds nothing to cancel.
                    owner.worker.cancel(false);
                    owner.worker = null;
                }

                owner.controller.setIdle();
            } else {
                owner.controller.setBusy();

                owner.progressBar.setValue(0);
                owner.statusLabel.setText("");

                int maxTrials = owner.config.getEffectiveMaxTrials();
                int maxSeconds = owner.config.getEffectiveMaxSeconds();
                String text = owner.queryArea.getText();
                OddsReporter output = new OddsReporter(null, new RenderingPreferences(OutputTarget.JAVA_OUTPUT));
                UiHelper.workerPool.submit(new QueryRunnable(owner, text, maxTrials, maxSeconds, output));

            }
        }
    }
}
