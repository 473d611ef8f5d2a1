package eldenex.ui.equity;

import eldenex.ui.query.BoardState;
import eldenex.ui.query.Panel;

/**
 * Reruns the runnable on every board change, whatever the new state.
 */
final class ResultListener implements Panel {
    
    private Runnable runnable;
    
    ResultListener(EquityPanel p, Runnable r) {
        runnable = r;
    }
    
    public final void onBoardChanged(BoardState state) {
        runnable.run();
    }
    
}
