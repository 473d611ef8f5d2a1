/*
 * Opens the output dialog for an answer list, passing its answers, its last results and a reporter
 * set up for text output rather than the on-screen output used by AnswerList.refresh.
 */
package eldenex.ui.answers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.engine.results.OddsResults;
import eldenex.ui.OutputDialog;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;

final class OutputActionListener implements ActionListener
{
    private AnswerList owner;

    OutputActionListener(final AnswerList owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        OutputDialog.show(this.owner.answers, (OddsResults) this.owner.lastResults.get(), new OddsReporter(this.owner.boardState, new RenderingPreferences(OutputTarget.TEXT_OUTPUT)));
    }
}
