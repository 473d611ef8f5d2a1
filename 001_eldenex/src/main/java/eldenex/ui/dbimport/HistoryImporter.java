package eldenex.ui.dbimport;

import javax.swing.JFrame;

import eldenex.ui.app.AppFrame;
import eldenex.ui.app.EntryListener;

/** Tools › Hand History Importer. */
public final class HistoryImporter
{
    private HistoryImporter()
    {
    }

    public static AppFrame createWindow(JFrame owner, EntryListener listener)
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }
}
