/*
 * Status listener that makes its QuestionSelector recompute and set its own status on every
 * reported change, ignoring the reported value.
 */
package eldenex.ui.equity3;

import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

final class StatusChangeRefresher implements StatusListener
{

	private QuestionSelector owner;

	StatusChangeRefresher(QuestionSelector owner)
	{
		this.owner = owner;
	}
//End final StatusChangeRefresher(QuestionSelector)

	public final void onStatusChanged(CompletionState status)
	{
		owner.setStatus(owner.getStatus());
	}
//End public final void onStatusChanged(CompletionState)
}
