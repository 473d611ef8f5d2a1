/*
 * Toggles computation from the compute button's caption. When it reads "Stop", it cancels and
 * drops the panel's worker if there is one and switches computing off; otherwise it switches
 * computing on and starts a new computation.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartStopListener implements ActionListener {

    private PlayableHandPanel panel;

    StartStopListener(PlayableHandPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        if (panel.computeButton.getText().equals("Stop")) {
            if (panel.worker!=null) {
                panel.worker.cancel(false);
                panel.worker = null;
            }
            panel.setComputing(false);
        } else {
            panel.setComputing(true);
            panel.startComputation();
        }
    }

}
