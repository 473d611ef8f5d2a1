package eldenex.ui.equity2;

import javax.swing.JLabel;

/**
 * Runs on the event thread through invokeAndWait and sets both the summary text and the html
 * tooltip.
 */
final class LabelUpdateTask
	implements Runnable
{

	private JLabel label;
	private HandStats stats;

	LabelUpdateTask(HandStatsCache handstatscache, JLabel jlabel, HandStats handstats)
	{
		label = jlabel;
		stats = handstats;
	}

	public final void run()
	{
		label.setText(stats.toSummary());
		label.setToolTipText(stats.toHtml());
	}
}
