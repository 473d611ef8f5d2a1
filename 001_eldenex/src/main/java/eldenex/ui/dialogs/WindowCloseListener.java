/*
 * Routes the license dialog's window close box through dispose, so the exit-on-close check runs
 * there too.
 */
package eldenex.ui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

    private LicenseDialog dialog;
    
    WindowCloseListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        dialog.dispose();
    }

}
