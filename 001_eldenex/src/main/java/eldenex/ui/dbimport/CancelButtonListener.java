/*
 * Disposes the import dialog when Cancel is pressed, leaving histories as it was: null unless a
 * load finished.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements
		ActionListener
{
	private DbImportDialog dialog;

	CancelButtonListener(DbImportDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
	}
}
