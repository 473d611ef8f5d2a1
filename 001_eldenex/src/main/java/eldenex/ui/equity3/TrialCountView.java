/*
 * Swing side of the trial-count tab. It holds the panel built around the label in
 * TrialCountInfo.getModel, and populate rewrites that label's text once results arrive.
 */
package eldenex.ui.equity3;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.engine.results.LongResult;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.report.ResultView;
import eldenex.ui.report.ViewFactory;

final class TrialCountView
	implements ViewFactory {
	private JPanel panel;
	private JLabel label;
	private TrialCountInfo owner;

	TrialCountView(TrialCountInfo owner,
			JPanel panel, JLabel label) {
		this.owner = owner;
		
		this.panel = panel;
		this.label = label;
	}
	
	public final JPanel getPanel() {
		return panel;
	}

	public final void populate(final OddsResults result, final OddsReporter reporter,
			final ResultView displayer) {
		final LongResult trialResult =
			(LongResult) result.get("EQUITYBOARDCOUNT");
		// Updating the shared label is enough, since the panel returned by getPanel already
		// contains it.
		label.setText(TrialCountInfo.describeTrials(
				trialResult.getLongValue()));
	}
}
