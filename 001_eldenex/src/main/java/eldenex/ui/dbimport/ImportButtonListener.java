package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportButtonListener implements
		ActionListener
{
	private DbImportDialog dialog;

	ImportButtonListener(DbImportDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		// flip the busy indicator
		dialog.setBusy(true);

		// build the worker thread to actually import the stuff
		new HistoryImportWorker(dialog).execute();
	}
}
