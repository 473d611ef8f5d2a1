/*
 * Toggles the compute button between starting and stopping a run. The choice is made from the
 * button's current text, under the panel's lock so that start and stop do not interleave.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.UiHelper;

final class StartStopListener2
    implements ActionListener
{
    StartStopListener2(ShoveEquityPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        synchronized(panel.lock)
        {
            // Stop is the text BusyStateManager gives the button while busy, as registered in the
            // panel's constructor.
            if(panel.computeButton.getText().equals("Stop"))
            {
                // worker is still null if ComputeTask has not yet started the solver; in that case
                // only the idle state is restored.
                if(panel.worker != null)
                {
                    // cancel(false) does not interrupt a running thread. Clearing the field means
                    // a later Stop will not cancel the same worker again.
                    panel.worker.cancel(false);
                    panel.worker = null;
                }
                panel.toolController.setIdle();
            } else
            {
                // The panel is set busy and emptied here on the event thread before the work is
                // queued. ComputeTask later returns it to idle if it cannot start.
                panel.toolController.setBusy();
                panel.resultsPanel.removeAll();
                panel.resultsPanel.repaint();
                UiHelper.workerPool.submit(new ComputeTask(panel));
            }
        }
    }

    private ShoveEquityPanel panel;
}
