package eldenex.ui.condition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import eldenex.ui.events.Callback;
import eldenex.ui.status.StatusModel;

/**
 * Keeps three listener lists for a condition node and fires them. Child listeners receive a node
 * on delete requests, callbacks receive a bare change notice, and operator handlers receive the
 * requested OperatorKind. The setStatus that subclasses call comes from StatusModel. The lists are
 * copy-on-write, so a listener may add or remove listeners while being notified, and the running
 * loop still walks the list as it was when the loop began.
 */
class ListenerRegistry extends StatusModel {
	private final List operatorListeners;
	private final List childListeners;
	private final List changeListeners;

	ListenerRegistry(){
		this.operatorListeners = new CopyOnWriteArrayList();
		this.childListeners = new CopyOnWriteArrayList();
		this.changeListeners = new CopyOnWriteArrayList();
	}


	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	public void addChildListener(ChildListener listener){
		childListeners.add(listener);
	}
	
	public void removeChildListener(ChildListener listener){
		childListeners.remove(listener);
	}
	
	protected final void fireChildChanged(ConditionNode source){
		for(Object entry : childListeners) {
    		ChildListener listener = (ChildListener)entry;
			listener.onChildUpdate(source);
		}		
	}

	public void addCallback(Callback callback){
		changeListeners.add(callback);
	}
	
	public void removeCallback(Callback callback){
		changeListeners.remove(callback);
	}
	
	protected final void fireChanged(){
		for(Object entry : changeListeners) {
    		Callback callback = (Callback)entry;
			callback.call();
		}
	}


	public void addOperatorListener(OperatorHandler listener){
		operatorListeners.add(listener);
	}
	
	public void removeOperatorListener(OperatorHandler listener){
		operatorListeners.remove(listener);
	}
	
	protected final void fireOperator(OperatorKind operator){
		for(Object entry : operatorListeners) {
    		OperatorHandler listener = (OperatorHandler)entry;
			listener.handleOperator(operator);
		}
	}
}
