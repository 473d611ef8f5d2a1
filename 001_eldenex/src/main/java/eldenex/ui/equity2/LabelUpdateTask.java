/*
 * Applies one HandStats to a label on the Swing event thread, with the short summary as text and
 * the HTML breakdown as tooltip.
 */
package eldenex.ui.equity2;

import javax.swing.JLabel;

final class LabelUpdateTask
	implements Runnable
{

	private JLabel label;
	private HandStats stats;

	LabelUpdateTask(HandStatsCache owner, JLabel label, HandStats stats)
	{
		this.label = label;
		this.stats = stats;
	}

	public final void run()
	{
		label.setText(stats.toSummary());
		label.setToolTipText(stats.toHtml());
	}
}
