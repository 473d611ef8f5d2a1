package eldenex.ui.dbimport;

import javax.swing.JFrame;

import eldenex.data.PgHistoryLoader;
import eldenex.ui.app.AppFrame;
import eldenex.ui.app.EntryListener;

/** Tools › Hand History Importer. */
public final class HistoryImporter
{
    private HistoryImporter()
    {
    }

    /**
     * Opens the modal import dialog, then returns the (not yet visible) window listing the hands read;
     * the list stays empty when the dialog is cancelled, and Refresh opens it again.
     */
    public static AppFrame createWindow(JFrame owner, EntryListener listener)
    {
        ImportDialog controller = new ImportDialog(owner, listener, new PgHistoryLoader());
        controller.refresh();
        return controller.getFrame();
    }
}
