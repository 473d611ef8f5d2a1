/*
 * Handles a child's delete request: the parent removes that child, re-tidies its rows, then
 * republishes its status.
 */
package eldenex.ui.condition;

import java.util.Arrays;

final class ChildRemovedListener implements ChildListener {
	private BranchPanel parent;

	ChildRemovedListener(BranchPanel parent){
		this.parent = parent;
	}
	
	@Override
	public final void onChildUpdate(ConditionNode source) {
		parent.removeChildren(Arrays.asList(source));
		parent.rebuildChildren();
		parent.setStatus(parent.getStatus());		
	}
}
