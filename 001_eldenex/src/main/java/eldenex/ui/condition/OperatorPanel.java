/*
 * Shows a condition node's completion status as a coloured dot and opens a popup menu of operator,
 * flatten and delete actions on mouse press. setNode builds that menu. It also registers the node
 * as both the operator handler and the delete listener, and subscribes this panel to the node's
 * status. On each status change the icon is updated and the FLATTEN item is re-checked.
 */
package eldenex.ui.condition;

import java.util.Collection;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import eldenex.ui.enablement.Enableable;
import eldenex.ui.icons.IconRegistry;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusLabel;
import eldenex.ui.status.StatusListener;

/**
 * Status icon of a condition node with a popup menu of operator actions.
 */
public final class OperatorPanel extends StatusLabel implements StatusListener, Enableable {

	/**
	 * Null until setNode runs; DeleteListener passes it as the source of a delete.
	 */
	ConditionNode node;
	final Collection listenedNodes;
	final Collection childListeners;
	private final JMenuItem flattenItem;
	private JPopupMenu popupMenu;

	public OperatorPanel(){
		this.listenedNodes = new LinkedList();
		this.childListeners = new LinkedList();
		
		// Grey EMPTY icon until a node reports its status.
		showStatus(CompletionState.EMPTY);
		
		
		JMenuItem item;
		(item = new JMenuItem("FLATTEN")).addActionListener(new FlattenListener(this));
		this.flattenItem = item;
	}
	

	public final void setNode(ConditionNode node){
		this.node = node;
		JPopupMenu menu;
		(menu = new JPopupMenu()).add(createOperatorItem(OperatorKind.AND));
		menu.add(createOperatorItem(OperatorKind.OR));
		menu.add(createOperatorItem(OperatorKind.NOT));
		menu.addSeparator();
		
		// FLATTEN is shown only when isValid is true: BranchPanel returns true and SequencePanel
		// returns false.
		if (this.node.isValid()) {
			menu.add(flattenItem);
			menu.addSeparator();
		}
		
		JMenuItem deleteItem;
		(deleteItem = new JMenuItem("DELETE")).addActionListener(new DeleteListener(this));
		menu.add(deleteItem);
		
		// popupMenu is kept as well, so that setDisabled can attach or detach it.
		addMouseListener(new PopupTrigger(this, menu));
		popupMenu = menu;
		
		updateFlattenState();
		listenedNodes.add(node);
		// The node is its own ChildListener, so DELETE calls node.onChildUpdate(node). In
		// BranchPanel this is passed on to the parent's ChildRemovedListener.
		childListeners.add(node);
		node.addListener(this);
	}
	
	private void updateFlattenState(){
		if (node == null)
			return;
		int count = 0;
		
    	for(Object entry : node.getChildren()) {
    		ConditionNode child = (ConditionNode)entry;
			if(child.getStatus() != CompletionState.EMPTY)
				count++;
		}
		// FLATTEN is enabled when at most one child is non-empty. For example, children COMPLETE
		// and EMPTY give count 1 and the item is enabled; two COMPLETE children give 2 and it is
		// disabled.
		flattenItem.setEnabled(count <= 1);
	}
	

	private JMenuItem createOperatorItem(OperatorKind operator){
		JMenuItem modeItem;
		(modeItem = new JMenuItem(operator.name())).addActionListener(new OperatorListener(this, operator));
		return modeItem;	
	}

	@Override
	public final void setDisabled(boolean disabled) {
		// Disabling clears the component popup menu, and enabling sets it back to the menu built
		// by setNode.
		this.setComponentPopupMenu(disabled ? null : popupMenu);
	}

	@Override
	public final void onStatusChanged(CompletionState state){
		super.onStatusChanged(state);
		// Children may have changed status, so the count that gates FLATTEN is recomputed.
		updateFlattenState();
	}
	
	@Override
	public final void showStatus(CompletionState state) {
		ImageIcon icon;
			switch(state) {
				case EMPTY:
					icon = IconRegistry.greyDotWithPlus;					
					break;
				case INCOMPLETE:
					icon = IconRegistry.redDotWithPlus;
					break;
				case COMPLETE:
					icon = IconRegistry.greenDotWithPlus;
					break;
				default:
					// Thrown for any state other than the three handled above.
					throw new InternalError("Unrecognized flavor in csi:ssi: " + state);
			}
		setIcon(icon);
	}

}
