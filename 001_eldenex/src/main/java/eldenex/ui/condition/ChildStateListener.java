/*
 * Re-tidies a parent branch's rows and republishes its status whenever a child's status changes.
 * The class also holds a static factory that picks the input field for a set of tree nodes.
 */
package eldenex.ui.condition;

import java.util.Collection;

import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

class ChildStateListener implements StatusListener {
	private BranchPanel parent;
	
	ChildStateListener(BranchPanel parent){
		this.parent = parent;
	}

	ChildStateListener(){
	}
	
	@Override
	public final void onStatusChanged(CompletionState state) {
		parent.rebuildChildren();
		parent.setStatus(parent.getStatus());		
	}

/**
 * With exactly one node, the field type is chosen by the first non-null string on its StatQuery,
 * checked in this order: player range, board range, hi rating, lo rating, equity. With any other
 * count, or if all five are null, a ComboInput over all the nodes is returned.
 */
static InputField createPanel(Collection formulaNodes, BoardState boardState){
	if (formulaNodes.size() == 1){
		TreeNode node = (TreeNode)formulaNodes.iterator().next();
		StatQuery query = (StatQuery)node.getValue();
		if (query.getPlayerRangeString() != null){
			return new NameTextField(node, boardState);
		}
		else
		if (query.getBoardRangeString() != null){
			return new ObjectTextField(node, boardState);
		}
		else
		if (query.getHiRatingString() != null){
			return new PrimaryCardsField(node);
		}
		else
		if (query.getLoRatingString() != null){
			return new SecondaryCardsField(node);
		}
		else
		if (query.getEquity() != null){
			return new PercentField(node);
		}
	}
	
	return new ComboInput(formulaNodes);
}
}
