/*
 * Sequence control that serves as the condition field of each row.
 */
package eldenex.ui.equity3;

import java.util.Collection;

import eldenex.ui.condition.OperatorPanel;
import eldenex.ui.condition.SequencePanel;
import eldenex.ui.filters.ConditionFactory;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;

final class CardListController extends SequencePanel
{

	CardListController(Context context)
	{
		// The operator panel is built inside the super call, so it is linked back to this node
		// only afterwards, through the inherited operatorControl field.
		super(context, new OperatorPanel());
		((OperatorPanel) this.operatorControl).setNode(this);
	}
//End CardListController(Context)

	@Override
	protected final Collection getItems(BoardState board)
	{
		// The offered items are the hand conditions for the given board.
		return ConditionFactory.INSTANCE.handConditions(board);
	}
//End protected final Collection getItems(BoardState)

}
