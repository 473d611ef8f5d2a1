/*
 * Board listener that ignores the new board state and runs the given task on every result change;
 * the panel argument is unused.
 */
package eldenex.ui.equity;

import eldenex.ui.context.BoardState;
import eldenex.ui.board.Panel;

final class ResultListener implements Panel {
    
    private Runnable runnable;
    
    ResultListener(EquityPanel p, Runnable r) {
        runnable = r;
    }
    
    public final void resultChanged(BoardState state) {
        runnable.run();
    }
    
}
