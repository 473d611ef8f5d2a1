package eldenex.ui.condition;

/**
 * A listener for tracking when child ConditionNode objects request a
 * delete.
 */
interface ChildListener {
	
	/**
	 * source is the node to remove; BranchPanel's ChildRemovedListener removes it from its rows.
	 */
	void onChildUpdate(ConditionNode source);


}
