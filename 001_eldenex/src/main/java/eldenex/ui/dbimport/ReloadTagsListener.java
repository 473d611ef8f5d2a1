/*
 * Reloads the tag combo when Reload Tags is pressed, through loadTags(false), which shows any
 * error and selects Any/All Tags.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadTagsListener implements
        ActionListener
{
    private DbImportDialog dialog;

    ReloadTagsListener(DbImportDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.loadTags(false);
    }
}
