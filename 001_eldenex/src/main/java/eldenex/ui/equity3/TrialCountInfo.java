/*
 * Report tab showing how many trials were run. The text view and the Swing view both read
 * EQUITYBOARDCOUNT and word it through describeTrials.
 */
package eldenex.ui.equity3;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.ui.UiHelper;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.TabView;
import eldenex.util.Maybe;

public final class TrialCountInfo implements TabView {
	public Maybe getStats() {
		return Maybe.empty();
	}
	
	public final CellFormatter getView() {
		return new TrialCountText(this);
	}
	
	public final String getTitle() {
		return "avg(1) as ignore";
	}

	static String describeTrials(final long totalTrials) {
		// For example, 5000 gives "5000 trials (exhaustive)".
		return totalTrials+" trials (exhaustive)";
	}

	public final ViewFactory getModel() {
		// The label shows 0 until TrialCountView.populate sets the real count.
		final JLabel label = new JLabel(describeTrials(0));
		final JPanel panel = UiHelper.centerInPanel(label);
		return new TrialCountView(this, panel, label);
	}
}
