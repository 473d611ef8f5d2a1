package eldenex.ui.dbimport;

/** Controller of the hand-history importer window. */
public class ImportDialog
{
    public void close()
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }

    public void refresh()
    {
        throw new UnsupportedOperationException("Hand History Importer");
    }
}
