/*
 * Disposes the import dialog when the user closes its window, which the dialog ignores by itself
 * because of DO_NOTHING_ON_CLOSE.
 */
package eldenex.ui.dbimport;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends
        WindowAdapter
{
    private DbImportDialog dialog;

    DialogCloseListener(DbImportDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent event)
    {
        dialog.dispose();
    }
}
