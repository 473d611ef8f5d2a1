/*
 * Passes a button action on to the import dialog's refresh method, ignoring the event's contents.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

    private ImportDialog owner;

    RefreshActionListener(ImportDialog d) {
        owner = d;

    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        owner.refresh();
    }
}
