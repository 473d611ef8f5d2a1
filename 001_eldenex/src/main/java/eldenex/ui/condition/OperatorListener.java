/*
 * AND, OR or NOT menu action: the operator fixed at construction goes to every handler in the
 * owning OperatorPanel's listenedNodes. OperatorPanel makes one such item per operator.
 */
package eldenex.ui.condition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class OperatorListener implements ActionListener {
	private OperatorKind operator;
	private OperatorPanel owner;

	OperatorListener(OperatorPanel owner, OperatorKind operator){
		this.owner = owner;
		this.operator = operator;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		for(Iterator j = owner.listenedNodes.iterator();j.hasNext();) {
			OperatorHandler listener = (OperatorHandler)j.next();
			listener.handleOperator(operator);
		}
	}
}
