/*
 * Handles a button action by calling the owning import dialog's close method; the event's details
 * are never read.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeActionListener implements ActionListener {

    private ImportDialog owner;

    DisposeActionListener(ImportDialog d) {
        owner = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.close();
    }
}
