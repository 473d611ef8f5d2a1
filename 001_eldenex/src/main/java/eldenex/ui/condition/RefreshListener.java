/*
 * Passes a child's change notice up by firing the parent branch's own change callbacks.
 */
package eldenex.ui.condition;

import eldenex.ui.events.Callback;

final class RefreshListener implements Callback {
	private BranchPanel parent;

	RefreshListener(BranchPanel parent){
		this.parent = parent;
	}
	
	@Override
	public final void call() {
		parent.fireChanged();
	}	
}
