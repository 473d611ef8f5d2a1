/*
 * Branch node that joins its children with AND, titled ALL OF, and sets requiresAll so BranchPanel
 * adds a new row whenever every existing row is complete.
 */
package eldenex.ui.condition;

import eldenex.ui.formula.LogicOperator;
import eldenex.ui.context.Context;

final class AllOfPanel extends BranchPanel {

	AllOfPanel(Context context, ConditionNode child, FieldFactory nodeFactory) {
		super(context, child, nodeFactory);
	}

	@Override
	protected final String getTitle() {
		return "ALL OF";
	}

	@Override
	protected final boolean requiresAll(){
		return true;
	}

	@Override
	protected final LogicOperator getOperatorType(){
		return LogicOperator.AND;
	}
}
