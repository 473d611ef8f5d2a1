/*
 * Disposes the import dialog when Escape is pressed, through the key binding registered on the
 * dialog's main panel.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EscapeKeyListener implements
		ActionListener
{
	private DbImportDialog dialog;

	EscapeKeyListener(DbImportDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
	}
}
