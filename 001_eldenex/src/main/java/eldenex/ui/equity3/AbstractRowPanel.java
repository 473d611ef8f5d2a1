package eldenex.ui.equity3;

import javax.swing.JPanel;

import eldenex.util.Maybe;
import eldenex.ui.condition.CompositePanel;
import eldenex.ui.condition.ConditionNode;
import eldenex.ui.formula.Formula;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;
import eldenex.ui.status.StatusModel;
import eldenex.ui.view.SettingsView;

/**
 *
 * A question node containing a CompositePanel controller.
 *
 */
abstract class AbstractRowPanel extends StatusModel implements StatusListener, SettingsView
{

	protected ConditionNode controller;
	protected BoardState board;
	protected final Context context;

	/**
	 * Starts from the supplied formula when there is one, otherwise from an empty composite. The
	 * board comes from the same context.
	 */
	protected AbstractRowPanel(Context context, Maybe startingOptions)
	{
		if(startingOptions.isPresent())
			setController(CompositePanel.createWithMode(context, new ControllerFactory(), (Formula) startingOptions.get()));
		else
			setController(CompositePanel.create(context, new ControllerFactory()));
		this.board = context.getBoardState();
		this.context = context;
	}
//End AbstractRowPanel(Context, Maybe)

	final void setController(ConditionNode controller)
	{
		// Detach from the previous controller so its status changes no longer reach this row.
		if(this.controller != null)
			this.controller.removeListener(this);
		this.controller = controller;
		this.controller.addListener(this);
	}
//End final void setController(ConditionNode)

	public final JPanel getPanel()
	{
		return controller.getPanel();
	}
//End final JPanel getPanel()

	public final void setDisabled(boolean flag)
	{
		controller.setDisabled(flag);
	}
//End setDisabled(boolean flag)

	/**
	 * Check for completeness of the set of elements in the current row.
	 *
	 * @return INCOMPLETE if there are no board cards or the controller is empty; otherwise the controller's state
	 */
	public final CompletionState getStatus()
	{
		// A row without board cards is incomplete even if its controller is filled in. An empty
		// controller also maps to INCOMPLETE, so this row never reports EMPTY.
		if(board.getHands().size() > 0 && controller.getStatus() != CompletionState.EMPTY)
		{
			return controller.getStatus();
		}//End if(controller.getStatus(), non-empty)
		else
		{
			return CompletionState.INCOMPLETE;
		}//End else
	}
//End public final CompletionState getStatus()

	public final void setBoardState(BoardState board)
	{
		this.board = board;
		// The controller gets the new board before the status is recomputed, because getStatus
		// reads the updated board.
		controller.setHandFilter(board);
		setStatus(getStatus());
	}
//End final void setBoardState(BoardState)

	public final void onStatusChanged(CompletionState status)
	{
		// The reported status is ignored. The row's state is recomputed because it also depends on
		// the board.
		setStatus(getStatus());
	}
//End public final void onStatusChanged(CompletionState)
}
