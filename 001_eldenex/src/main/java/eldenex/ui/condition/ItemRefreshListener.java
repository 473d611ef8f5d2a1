/*
 * Reacts to a change in one field of a SequencePanel chain, where each field above another offers
 * children of the tree node chosen below it. If the changed field no longer leads to the field
 * stacked above it, every field above it is popped and removed. A new follow-on field is then read
 * from the changed field's value, and further fields are added automatically while defaults apply.
 * Each new field gets its own listener, and the owner's status and callbacks are refreshed at the
 * end.
 */
package eldenex.ui.condition;

import java.util.Iterator;
import java.util.LinkedList;

import eldenex.util.Maybe;
import eldenex.ui.events.Callback;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;

final class ItemRefreshListener implements Callback {
	private InputField item;
	private SequencePanel owner;

	ItemRefreshListener(SequencePanel owner, InputField item){
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void call() {
		// An empty field always clears every field after it.
		boolean removeRemaining = item.isEmpty();

		if (!removeRemaining){
			InputField nextItem = null;
			boolean pastSelf = false;
			// Stack iterates from bottom to top, so the field found after item is the one stacked
			// directly above it.
			for(Iterator j = owner.items.iterator();j.hasNext();) {
				InputField field = (InputField)j.next();
				
				if (field == item){
					pastSelf = true;
				}
				else
				if (pastSelf){
					nextItem = field;
					break;
				}
			}
	
			// the following fields stay only if the next one still holds a child of this field's value
			if (nextItem != null){
				Maybe selfValue = item.getValue();
				Maybe nextItemValue = nextItem.getValue();
	
				if (selfValue.isEmpty()){
					removeRemaining = true;
				}
				else
				if (nextItemValue.isEmpty()){
					removeRemaining = true;
				}
				else {
					// Removal is assumed until the next field's node is found among this field's
					// node children. For example, if this field holds A with children B and C and
					// the next field holds C, the later fields stay.
					removeRemaining = true;
					for(Iterator j = ((TreeNode)selfValue.get()).getChildren().iterator();j.hasNext();) {
						TreeNode child = (TreeNode)j.next();
						if (child == nextItemValue.get()){
							removeRemaining = false;
							break;
						}
					}
				}
			}
			else {
				// No field above means the top field itself changed, so its follow-on is read
				// afresh below.
				removeRemaining = true;
			}
		}
	
		if (removeRemaining){
			// Pops from the top down to this field, keeping it and every field under it.
			while(!owner.items.empty()){
				InputField top = (InputField)owner.items.peek();
				if (top == item){
					break;
				}
				owner.items.pop();
				owner.panel.remove(top.asComponent());
				owner.panel.repaint();
			}
			
			if (!item.isEmpty()){
				Maybe nextItem = item.readValue((BoardState)owner.board.get());
				if (nextItem.isPresent()){
					owner.pushItem((InputField)nextItem.get());
					LinkedList list = new LinkedList();
	
					// Keeps pushing while applyDefault accepts the top field (a combo with a single
					// option selects it) and it yields a following field, so fixed steps fill in by
					// themselves.
					while(true){
						InputField candidate = (InputField)owner.items.peek();
	
						if (!candidate.applyDefault())
							break;
	
						Maybe nextOffspring = candidate.readValue((BoardState)owner.board.get());
						
						if (nextOffspring.isEmpty())
							break;
						
						owner.pushItem((InputField)nextOffspring.get());
						list.add(nextOffspring.get());
					}
					// Binding after the loop means that the applyDefault calls above run before
					// any ItemRefreshListener is attached to these fields.
					for(Iterator j = list.iterator();j.hasNext();) {
						InputField child = (InputField)j.next();
	
						owner.bindItemListener(child);
					}
					owner.bindItemListener((InputField)nextItem.get());
				}
			}
		}

		// Runs on every change, including when the chain is left untouched.
		owner.refresh();
	}	
}
