/*
 * OK handler: writes the selected cards to the model and closes only when isValidSelection passes;
 * otherwise the dialog stays open.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkAction implements ActionListener {
	private CardSelectionDialog owner;

	OkAction(final CardSelectionDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (owner.isValidSelection()) {
			owner.model.setText(owner.getSelectedCards());
			owner.dialog.dispose();
		}
	}
}
