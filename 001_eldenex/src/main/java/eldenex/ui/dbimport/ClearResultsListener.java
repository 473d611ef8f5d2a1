/*
 * Resets a query panel when its clear button fires, putting the progress bar back to zero and
 * emptying both the status label and the query editor.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearResultsListener implements ActionListener {

    private QueryPanel owner;

    ClearResultsListener(QueryPanel q) {
        owner = q;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        owner.progressBar.setValue(0);
        owner.statusLabel.setText("");
        owner.queryArea.setText("");
    }
}
