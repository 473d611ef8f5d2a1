/*
 * Status listener that ignores the new completion state and runs the given task on every change;
 * it does not keep the panel argument.
 */
package eldenex.ui.equity;

import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

final class CompletionListener implements StatusListener {                            
    
    private Runnable runnable;    
    
    CompletionListener(EquityPanel p, Runnable r) {
        runnable = r;
    }
    
    public final void onStatusChanged(CompletionState state) {        
        runnable.run();
    }
}
