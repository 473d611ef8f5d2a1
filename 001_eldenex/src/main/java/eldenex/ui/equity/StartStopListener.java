/*
 * Start/stop handler for SimulationWorker runs. On "Start", with no live worker, it validates the
 * board, creates a worker, stores it in the shared AtomicReference, clears the result view, resets
 * the bar, locks the controls and submits the worker to EquityPanel's single-thread executor.
 * Otherwise it cancels the stored worker, if there is one, and unlocks the controls.
 */
package eldenex.ui.equity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

import eldenex.ui.UiHelper;
import eldenex.ui.answers.AnswerView;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.enablement.ToggleGroup;
import eldenex.ui.equity3.StatsView;
import eldenex.ui.context.BoardState;
import eldenex.ui.report.ResultView;

final class StartStopListener implements ActionListener {
    
    private JButton button;
    private AtomicReference worker;
    private ToggleGroup toggles;
    private ResultView result;
    private StatsView stats;
    private AnswerView answers;
    private JTabbedPane pane;
    private JProgressBar progressBar;
    private RuntimeConfig settings;
    
    StartStopListener(
            JButton b,
            AtomicReference w,
            ToggleGroup g,
            ResultView r,
            StatsView s,
            AnswerView a,
            JTabbedPane p,
            JProgressBar bar,
            RuntimeConfig config
    ) {
        button = b;
        worker = w;
        toggles = g;
        result = r;
        stats = s;
        answers = a;
        pane = p;
        progressBar = bar;
        settings = config;
    }
    
    public void actionPerformed(ActionEvent ae) {        
        // Starting needs both the "Start" caption and an absent or finished previous worker. A
        // "Start" click while the old worker is still finishing falls through to the cancel
        // branch.
        if (button.getText().equals("Start")
            // swing worker threads are not reusable,
            // but workers might finilize after start button is pressed
            && (worker.get() == null || ((SimulationWorker) worker.get()).isDone()))
        {
            // disallow starting with invalid query
            BoardState board =  result.getBoardState();
            if (!board.isValid()) {
                UiHelper.showErrorMessage(result.getPanel(), board.getErrorMessage());
                return;
            }
            SimulationWorker w = new SimulationWorker(board, stats.getItems(),
                answers, pane, toggles, progressBar, settings);
            // Stored before submission so that a Stop click can find this worker and cancel it.
            worker.set(w);
            result.clear();
            progressBar.setValue(0);
            toggles.setDisabled(true);
            // The executor has one thread, so a submitted worker waits while an earlier one is
            // still running.
            EquityPanel.executor.submit(w);
            
        } else {
            SimulationWorker w;
            if ((w = (SimulationWorker) worker.get()) != null) {
                // cancel(false) does not interrupt the thread; the worker's poll loop sees
                // isCancelled and stops the solver.
                w.cancel(false); 
            }
            toggles.setDisabled(false);                                                   
        }
    }
}
