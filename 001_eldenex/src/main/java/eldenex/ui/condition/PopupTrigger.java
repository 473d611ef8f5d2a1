package eldenex.ui.condition;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Opens the menu on any mouse press, whatever the button.
 */
final class PopupTrigger extends MouseAdapter {
	private JPopupMenu popup;
	private OperatorPanel owner;

	PopupTrigger(OperatorPanel owner, JPopupMenu popup){
		this.owner = owner;
		this.popup = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// show takes coordinates in owner's space, as the event gives them, so the menu opens at
		// the click.
		popup.show(owner, e.getX(), e.getY());
	}
	
}
