/*
 * Passes a button action on to the owning import dialog's close method; the event's details are
 * never read.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {

    private ImportDialog owner;

    CloseActionListener(ImportDialog d) {
        owner = d;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        owner.close();
    }
}
