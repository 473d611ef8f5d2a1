/*
 * Sends the window-closing event to the import dialog's close method, the same method the close
 * button listener calls.
 */
package eldenex.ui.dbimport;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowListener extends WindowAdapter {

    private ImportDialog owner;

    CloseWindowListener(ImportDialog d) {
        owner = d;
    }

    @Override
    public final void windowClosing(WindowEvent ev) {
        owner.close();
    }
}
