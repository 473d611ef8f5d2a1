/*
 * FLATTEN menu action: OperatorKind.FLATTEN is sent to every handler in the owning OperatorPanel's
 * listenedNodes, which setNode fills with the panel's node.
 */
package eldenex.ui.condition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class FlattenListener implements ActionListener {
	private OperatorPanel owner;

	FlattenListener(OperatorPanel owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		for(Iterator j = owner.listenedNodes.iterator();j.hasNext();) {
			OperatorHandler listener = (OperatorHandler)j.next();
			listener.handleOperator(OperatorKind.FLATTEN);
		}
	}
}
