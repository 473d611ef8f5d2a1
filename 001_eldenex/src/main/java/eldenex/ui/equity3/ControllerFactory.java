/*
 * Supplies a CardListController as the field for each composite condition panel that
 * AbstractRowPanel creates.
 */
package eldenex.ui.equity3;

import eldenex.ui.condition.ConditionNode;
import eldenex.ui.condition.FieldFactory;
import eldenex.ui.context.Context;

class ControllerFactory implements FieldFactory
{

	public ConditionNode createField(Context range)
	{
		return new CardListController(range);
	}
//End public ConditionNode createField(Context)
}
