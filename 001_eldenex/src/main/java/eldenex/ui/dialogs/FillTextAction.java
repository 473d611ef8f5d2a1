/*
 * Preferences handler that lets MacroStorage choose a macros file, shows the saved location in the
 * owner's label, then reloads the macros.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.app.MacroStorage;

final class FillTextAction implements ActionListener {
	private PreferencesDialog owner;

	FillTextAction(final PreferencesDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent event) {
		MacroStorage.instance.chooseFile();
		String text = MacroStorage.getSavedLocation();
		// A null location is shown as an empty label.
		if (text == null)
			text = "";

		owner.macrosFileLabel.setText(text);
		MacroStorage.instance.loadMacros();
	}
}
