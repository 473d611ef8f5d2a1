/*
 * Builds a Swing panel of child condition nodes that are combined by one logic operator supplied
 * by the subclass. An operator icon and a title fill the top row, and each child goes in its own
 * indented row below them. Each added child gets listeners, so its status changes, delete requests
 * and change callbacks come back to this branch. After every change, rebuildChildren tidies the
 * rows and the status derived from the children is published. getMode and getAltMode turn the
 * children into a Formula, and setMode rebuilds the children from one.
 */
package eldenex.ui.condition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.ui.formula.Formula;
import eldenex.ui.formula.LogicOperator;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;

abstract class BranchPanel extends ListenerRegistry implements ConditionNode {
	
	private final JPanel panel;
	private final GridBagConstraints constraints;
	private final Context context;
	/**
	 * Holds ConditionNode objects. Being copy-on-write, each loop over it walks a snapshot, so a
	 * removal made during a loop does not break that loop.
	 */
	protected final CopyOnWriteArrayList children;
	private final OperatorPanel operatorPanel;
	private final FieldFactory nodeFactory;

	BranchPanel(Context context, ConditionNode child, FieldFactory nodeFactory){
		this.context = context;
		this.nodeFactory = nodeFactory;
		this.panel = new JPanel(new GridBagLayout());
		this.constraints = new GridBagConstraints();
		this.children = new CopyOnWriteArrayList();
		// Row 1 holds the operator icon at column 1 and the title label at column 2.
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.ipady = 10;
		constraints.ipadx = 5;
		this.operatorPanel = new OperatorPanel();
		operatorPanel.setNode(this);
		panel.add(operatorPanel, constraints);
		
		constraints.gridx++;
		
		constraints.ipadx = 0;
		constraints.ipady = 5;

		JLabel label = new JLabel(getTitle());
		panel.add(label, constraints);

		// Child rows start at column 1, span the rest of the row and are indented by a 20-pixel
		// left inset. addChild bumps gridy before each add, so every child lands on a new row.
		constraints.ipady = 0;
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0, 20, 0, 0);
		
		// The constructor's child becomes the first row. rebuildChildren may then add a row, and
		// the status derived from the children is published.
		addChild(child);
		rebuildChildren();
		setStatus(getStatus());
	}
	
	public final void setHandFilter(BoardState boardState){
		for(Object entry : children) {
    		ConditionNode child = (ConditionNode)entry;
			child.setHandFilter(boardState);
		}
	}
	
	public final void onChildUpdate(ConditionNode child){
		fireChildChanged(child);
	}

	public final void handleOperator(OperatorKind operator){
		fireOperator(operator);
	}
	
	/**
	 * Any INCOMPLETE child makes the branch INCOMPLETE at once. Otherwise the branch is COMPLETE
	 * if at least one child is COMPLETE, and EMPTY if none is. For example, COMPLETE with EMPTY
	 * gives COMPLETE, and no children gives EMPTY.
	 */
	public final CompletionState getStatus(){
		boolean someValid = false;
		for(Object entry : children) {
    		ConditionNode child = (ConditionNode)entry;
			CompletionState state = child.getStatus();
			if (state == CompletionState.INCOMPLETE)
				return CompletionState.INCOMPLETE;
			else
			if (state == CompletionState.COMPLETE)
				someValid = true;
		}
		return someValid ? CompletionState.COMPLETE : CompletionState.EMPTY;
	}

	/**
	 * Wires three listeners: a status change re-runs rebuildChildren, a delete request removes
	 * this child, and the child's change callbacks are forwarded as this branch's own.
	 */
	private void addChild(ConditionNode child){
		children.add(child);
		constraints.gridy++;
		panel.add(child.getPanel(), constraints);
		child.addListener(new ChildStateListener(this));
		child.addChildListener(new ChildRemovedListener(this));
		child.addCallback(new RefreshListener(this));
		panel.revalidate();
	}
	
	private boolean hasChildState(CompletionState state){
		for(Object entry : children) {
    		ConditionNode child = (ConditionNode)entry;
			if (child.getStatus() == state)
				return true;
		}
		return false;
	}


	/**
	 * EMPTY children are skipped, but INCOMPLETE ones still add their mode.
	 */
	public final Formula getMode(){
		Formula mode = new Formula(getOperatorType());
		for(Object entry : children) {
    		ConditionNode child = (ConditionNode)entry;
			if (child.getStatus() == CompletionState.EMPTY)
				continue;
			mode.addChild(child.getMode());
		}
		return mode;
	}


	/**
	 * Leaf formulas and formulas whose operator differs from this branch's are ignored. Otherwise
	 * every child is replaced by a node built from each formula child, in order.
	 */
	public final void setMode(Formula formula){
		if (formula.isLeaf())
			return;
	
		if (formula.getOperator() != getOperatorType()){
			return;
		}
		
		List list = new ArrayList(children);
		removeChildren(list);
	
    	for(Iterator it = formula.getChildren().iterator();it.hasNext();) {
    		Formula child = (Formula)it.next();
			 ConditionNode next = CompositePanel.createWithMode(context, nodeFactory, child);
			addChild(next);
		}
		rebuildChildren();
		setStatus(getStatus());
	}
	
	/**
	 * Removes each node from both the Swing panel and the list. Empty input returns before any
	 * repaint.
	 */
	void removeChildren(Collection values){
		if (values.size() == 0)
			return;

		for (Iterator it = values.iterator(); it.hasNext();) {
			ConditionNode node = (ConditionNode) it.next();
	        panel.remove(node.getPanel());
			children.remove(node);
		}
		panel.repaint();
		panel.revalidate();
	}

	public final Collection getChildren(){
    	return Collections.unmodifiableCollection(children);
    }

		
	/**
	 * If any child is INCOMPLETE, every EMPTY row is removed. If there are EMPTY rows but none
	 * INCOMPLETE, all EMPTY rows except the last are removed. If all children are COMPLETE, or
	 * there are none, a new node is added when requiresAll is true or the list is empty. For
	 * example, COMPLETE, EMPTY, EMPTY keeps only the last EMPTY row, while COMPLETE, INCOMPLETE,
	 * EMPTY drops the EMPTY row.
	 */
	void rebuildChildren(){
		boolean hasIncomplete = hasChildState(CompletionState.INCOMPLETE);
		boolean hasBlank = hasChildState(CompletionState.EMPTY);

		if (hasIncomplete || hasBlank){
			Collection toRemove = new ArrayList();
			boolean keptBlank = false;
			// walk from the last child so that the blank row kept is the last one
			List reversed = new LinkedList(children);
			Collections.reverse(reversed);
			for(Iterator it = reversed.iterator();it.hasNext();) {
				ConditionNode child = (ConditionNode) it.next();
				CompletionState state = child.getStatus();
	
				switch(state) {
					case EMPTY:
						if (hasIncomplete || keptBlank){
							toRemove.add(child);
						}
						else{
							keptBlank = true;
						}
						break;
				}
			}
			removeChildren(toRemove);
		}
		else{
			if (requiresAll() || children.size() == 0) {
				ConditionNode node = CompositePanel.create(context, nodeFactory);
				addChild(node);
			}
		}
	}
	

	/**
	 * Unlike getMode, only COMPLETE children contribute, each through its alternate mode.
	 */
	public final Formula getAltMode(){
		Formula mode = new Formula(getOperatorType());
		for(Object entry : children) {
    		ConditionNode child = (ConditionNode)entry;
			if (child.getStatus() == CompletionState.COMPLETE)
				mode.addChild(child.getAltMode());
		}
		return mode;
	}


	public final JPanel getPanel(){
		return panel;				
	}


	/**
	 * OperatorPanel.setNode checks this to decide whether the FLATTEN item appears in the menu.
	 */
	public final boolean isValid(){
		return true;
	}


	/**
	 * The flag reaches every child and this branch's own operator icon.
	 */
	public final void setDisabled(boolean flag){
		for(Object entry : children) {
    		ConditionNode child = (ConditionNode)entry;
			child.setDisabled(flag);
		}
		operatorPanel.setDisabled(flag);
	}
	
	protected abstract String getTitle();

	/**
	 * When true, rebuildChildren adds a row whenever all rows are complete, not only when the list
	 * is empty.
	 */
	protected abstract boolean requiresAll();
	
	protected abstract LogicOperator getOperatorType();
}
