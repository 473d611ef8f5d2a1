/*
 * Recomputes whether a run may start. The Start button and the PQL button are enabled together
 * only when the stats view reports COMPLETE and the result view's board state is valid; otherwise
 * both are disabled. EquityPanel shares one instance among its completion, board-change and clear
 * listeners.
 */
package eldenex.ui.equity;

import javax.swing.JButton;

import eldenex.ui.equity3.StatsView;
import eldenex.ui.report.ResultView;
import eldenex.ui.status.CompletionState;

final class ButtonStateUpdater implements Runnable {
    
    private StatsView stats;
    private ResultView result;
    private JButton pqlButton;
    private EquityPanel panel;            
    
    ButtonStateUpdater(EquityPanel p, StatsView stats, ResultView result, JButton pqlButton) {
        panel = p;
        this.stats = stats;
        this.result = result;
        this.pqlButton = pqlButton;
    }
    
    public final void run() {
        boolean nextState = stats.getStatus() == CompletionState.COMPLETE
            && result.getBoardState().isValid();            
        panel.startButton.setEnabled(nextState);
        pqlButton.setEnabled(nextState);   
    }
    
}
