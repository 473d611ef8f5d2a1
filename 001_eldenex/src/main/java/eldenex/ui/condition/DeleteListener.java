/*
 * DELETE menu action: every child listener of the owning OperatorPanel is told that the panel's
 * node asks to be removed, with that node passed as the source.
 */
package eldenex.ui.condition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class DeleteListener implements ActionListener {
	private OperatorPanel owner;

	DeleteListener(OperatorPanel owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		for(Iterator j = owner.childListeners.iterator();j.hasNext();) {
			ChildListener listener = (ChildListener) j.next();
			listener.onChildUpdate(owner.node);
		}
	}
}
