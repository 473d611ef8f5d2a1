package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

public class RowListListener implements StatusListener
{

	private RowListPanel owner;

	RowListListener(RowListPanel owner)
	{
		this.owner = owner;
	}
//End RowListListener(RowListPanel)

	/**
	 * Either removes blank rows or adds a new blank row.
	 *
	 */
	public final void onStatusChanged(CompletionState status)
	{
		owner.rebuild();
	}
//End public void onStatusChanged(CompletionState)

	public static StatsView create(Context context)
	{
		// Lets callers obtain a StatsView without naming the package-private RowListPanel.
		return new RowListPanel(context);
	}
//End public static StatsView create(Context)

	public RowListListener()
	{
	}
//End RowListListener()

}
