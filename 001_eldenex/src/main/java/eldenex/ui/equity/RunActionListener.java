/*
 * Adapts a Runnable to an ActionListener: every action event just runs the task, and the panel
 * argument is not kept.
 */
package eldenex.ui.equity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunActionListener implements ActionListener{

    private Runnable runnable;    
    
    RunActionListener(EquityPanel p, Runnable r) {
        runnable = r;
    }
    
    public final void actionPerformed(ActionEvent e) {
        runnable.run();
    }
}
