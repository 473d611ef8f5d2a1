/*
 * Shows a status label, the word Require and a nothing/that box. Choosing that adds a condition
 * node's panel, and choosing nothing removes it. The node's status drives the shown completion
 * state, and changes to the rule or to the node are passed on as callbacks, which the owner uses
 * to rebuild its result. As a Panel it hands each new board state to the node as a hand filter,
 * and the locked flag carries a disabled state across node swaps.
 */
package eldenex.ui.cards;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.core.MacroParseException;
import eldenex.ui.condition.ConditionNode;
import eldenex.ui.condition.ConditionPanel;
import eldenex.ui.enablement.Enableable;
import eldenex.ui.events.Callback;
import eldenex.ui.events.EventSource;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.Formatter;
import eldenex.ui.formula.Formula;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.board.Panel;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusLabel;
import eldenex.ui.status.StatusListener;
import eldenex.ui.status.StatusModel;
import eldenex.util.Maybe;

final class RequirementPanel 
extends EventSource
implements Enableable, Panel{
	
	final JPanel panel;
	final JComboBox ruleBox;
	final StatusModel statusModel = new StatusModel();
	final Context host;
	/**
	 * Holds the condition node while the box shows that, and is empty while it shows nothing.
	 */
	Maybe<ConditionNode> selection;
	/**
	 * Last disabled flag, applied again to each node that is put in place.
	 */
	private boolean locked;
	
	RequirementPanel(Context host){
		this.panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 0;
		c.ipady = 10;
		c.ipadx = 5;
		StatusLabel statusLabel = new StatusLabel();
		statusModel.addListener(statusLabel);
		panel.add(statusLabel, c);
		
		c.gridx++;
		c.ipady = 0;
		c.ipadx = 0;
		panel.add(new JLabel("Require"), c);
		
		c.gridx++;
		c.insets = new Insets(0, 10, 0, 0);
		ruleBox = new JComboBox(new Object[]{"nothing","that"});
		ruleBox.addActionListener(new RuleChangeListener());
		panel.add(ruleBox, c);
		
		this.host = host;
		selection = Maybe.empty();
		locked = false;
	}
	
	final JPanel getPanel() { return panel; }

	final Maybe<String> getRequirementText() {
		if(selection.isEmpty())
			return Maybe.empty();
		else {
			// The alt mode is formatted as the visible expression, and the mode's own text follows
			// it inside a comment.
			String expr = selection.get().getAltMode().format(new RequirementFormatter());
			expr += " /* " + selection.get().getMode().toString() + " */";
			return Maybe.of(expr);
		}
	}

	final Maybe<Formula> getRequirement() {
		if(selection.isEmpty())
			return Maybe.empty();
		else return Maybe.of(selection.get().getMode());
	}

	final void setRequirement(Maybe<Formula> requirement) {
		// Going to nothing first drops any node shown. setRequirementPanel below then replaces
		// whatever node the switch to that puts in place with one built from the formula.
		ruleBox.setSelectedItem("nothing");
		if(requirement.isEmpty())
			return;
		
		ruleBox.setSelectedItem("that");
		setRequirementPanel(ConditionPanel.createWithMode(host, requirement.get()));
		selection.get().setMode(requirement.get());
		// The new node takes on the current lock.
		selection.get().setDisabled(locked);
	}
	
	public final void reset(){
		ruleBox.setSelectedItem("nothing");
	}

	/**
	 * No node means EMPTY. A node that is empty or unfinished counts as INCOMPLETE, which
	 * CardInputPanel turns into an error result.
	 */
	final CompletionState getStatus(){
		if(!selection.isPresent())
			return CompletionState.EMPTY;
		ConditionNode node = selection.get();
		switch(node.getStatus()){
		case EMPTY:
		case INCOMPLETE:
			return CompletionState.INCOMPLETE;
		default:
			return CompletionState.COMPLETE;
		}
	}

	public final void resultChanged(BoardState result) {
		// Without a node the board state is not used.
		if(selection.isPresent())
			selection.get().setHandFilter(result);
	}
	
	public final void setDisabled(boolean disabled) {
		locked = disabled;
		ruleBox.setEnabled(!disabled);
		if(selection.isPresent()){
			selection.get().setDisabled(disabled);
		}
	}
	
	private void setRequirementPanel(ConditionNode selected) {
		// The old node's panel is removed before the new one is added, so only one is shown at a
		// time.
		if(selection.isPresent()){
			panel.remove(selection.get().getPanel());
			panel.repaint();
		}

		selected.addListener(new StatusChangeListener());
		selected.addCallback(new RequirementResetListener());
		
		selection = Maybe.of(selected);
		panel.add(selected.getPanel());
		panel.revalidate();
		statusModel.setStatus(getStatus());
		// Applies the lock again, so a node made while disabled starts out disabled.
		setDisabled(locked);
	}

	private class RuleChangeListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			if(ruleBox.getSelectedItem().toString().equals("that")){
				// Choosing that while a node is present keeps it, and the early return skips the
				// status update and callbacks.
				if(selection.isPresent())
					return;
				else setRequirementPanel(ConditionPanel.create(host));
			} else {
				if(selection.isPresent()){
					panel.remove(selection.get().getPanel());
					panel.repaint();
					panel.revalidate();
				}
				selection = Maybe.empty();
			}
			
			statusModel.setStatus(getStatus());
			fireCallbacks();
		}
		
	}
	
	private class StatusChangeListener implements StatusListener{
		public void onStatusChanged(CompletionState latest) {
			statusModel.setStatus(getStatus());
		}
	}
	
	// forwards changes of the condition to this panel's callbacks
	private class RequirementResetListener implements Callback{

		public void call() {
			fireCallbacks();
		}
		
	}
	
	private class RequirementFormatter implements Formatter{
		public String format(List terms) {
			try{
				return StatQuery.merge(terms).buildExpression();
		
			} catch (MacroParseException mpe) {
				// format here declares no checked exception, so a parse failure while formatting
				// is raised as an unchecked Error.
				throw new InternalError("owce:gwcs");
			}
		}
	}
	
}
