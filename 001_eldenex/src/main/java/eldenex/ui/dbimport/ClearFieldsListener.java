/*
 * Resets the panel's board, dead-card and range fields to empty text, sets its progress bar back
 * to zero and asks the panel to clear its results whenever the action fires.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFieldsListener implements ActionListener {

    private PlayableHandPanel panel;

    ClearFieldsListener(PlayableHandPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        panel.boardField.setText("");
        panel.deadCardsField.setText("");
        panel.rangeField.setText("");
        panel.progressBar.setValue(0);
        panel.clearResults();
    }

}
