/*
 * Result view for the trial count: it shows a label prepared by TrialCountQuery, held in the panel
 * it was given, and on populate rewrites that label's text from the results' trial total.
 */
package eldenex.ui.equity3;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.report.ResultView;
import eldenex.ui.report.ViewFactory;

final class TrialCountPanel implements ViewFactory {
    private JPanel panel;

    private TrialCountQuery query;

    private JLabel label;

    TrialCountPanel(final TrialCountQuery trialCountQuery,
                    final JPanel tlPanel, final JLabel label) {
        this.query = trialCountQuery;
        this.panel = tlPanel;
        this.label = label;
    }

    @Override
    public JPanel getPanel() {
        return this.panel;
    }

    @Override
    public void populate(final OddsResults results,
                    final OddsReporter renderer, final ResultView panel) {
        // The label starts at "0 trials (randomized)" from TrialCountQuery.getModel and is
        // overwritten on each populate.
        this.label.setText(TrialCountQuery.formatTrialLabel(results.getTrials()));
    }

}
