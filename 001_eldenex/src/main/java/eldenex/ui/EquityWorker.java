/*
 * Polls a running solver from a background thread and mirrors its progress in the UI.
 * doInBackground waits via Backoff between polls and publishes a ProgressResult of the solver's
 * current results and percentage progress. process runs on the event thread and shows only the
 * newest result of each batch: it moves the progress bar, passes results to the DataListener and
 * updates the trial label. done fills the bar, reports a failed run or one with no trials, and
 * returns busyState to idle. Cancelling the worker makes the poll loop stop the solver.
 */
package eldenex.ui;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import eldenex.engine.results.LongResult;
import eldenex.engine.results.OddsResults;
import eldenex.engine.result.ResultValue;
import eldenex.engine.model.SolverHandle;
import eldenex.ui.app.Backoff;
import eldenex.ui.app.BusyStateManager;
import eldenex.ui.app.DataListener;

final class EquityWorker extends SwingWorker {

    private SolverHandle solver;
    private JProgressBar progressBar;
    private DataListener listener;
    /**
     * Chooses the label format in process: a plain trial count when false, or an "(exhaustive)"
     * label with the board count when true.
     */
    private boolean exhaustive;
    private JLabel label;
    private JComponent component;
    private BusyStateManager busyState;

    EquityWorker(SolverHandle solver,
        JProgressBar progressBar,
        DataListener listener,
        boolean _exhaustive,
        JLabel label,
        JComponent component,
        BusyStateManager _busyState) {
        super();
        this.solver = solver;
        this.progressBar = progressBar;
        this.listener = listener;
        exhaustive = _exhaustive;
        this.label = label;
        this.component = component;
        busyState = _busyState;
    }

    @Override
    protected final void process(List list) {          
        // only the latest published chunk is shown
        ProgressResult result = null;
        // After the loop, result holds the last element of the batch; an empty batch leaves it
        // null and returns below.
        for (Object o : list) {
            result = (ProgressResult) o;
        }
        
        if (result == null) {
            return;
        }        
        // Chunks that arrive after a cancel are dropped so they cannot overwrite the UI.
        if (isCancelled()) {
            return;
        }
        
        // update progress 
        progressBar.setValue((int) (result.progress * .01 * progressBar.getMaximum()));
        
        // update displayed results      
        OddsResults or;
        // The bar above is set from a 0 to 100 percentage: 42.5 with a maximum of 1000 gives 425.
        // currentResults() may be null, and then only the bar moves.
        if ((or = result.results) != null) {
            listener.accept(result.results);
            if (!exhaustive) {
                label.setText(UiHelper.formatCount(or.getTrials()) + " trials");
            }
            else {
                String auxText = "(exhaustive)";
                // update counts for exhaustive mode    
                ResultValue r;    
                // The board count is used only when the EQUITYBOARDCOUNT entry exists and is a
                // LongResult; otherwise the label reads just "(exhaustive)".
                if ((r = or.get("EQUITYBOARDCOUNT")) != null) {
                    if (r instanceof LongResult) {
                        auxText = UiHelper.formatCount(((LongResult)r).getLongValue())
                            + " trials " + auxText;
                    }
                }
                label.setText(auxText);
            }   
        }
    }

    @Override
    protected final void done() {    
        
        try {            
            // A cancelled run returns here, but the finally block still sets the busy state to
            // idle.
            if (isCancelled()) {
                return;
            }
            // done() runs on the Event Dispatch Thread
            progressBar.setValue(progressBar.getMaximum());      
            // check results
            ProgressResult pr = ((ProgressResult) get());
            // get() returns the ProgressResult from doInBackground, and an exception thrown there
            // arrives wrapped and is shown by the catch below. Zero trials means the solver
            // finished without producing anything.
            if (pr.results != null) {
                OddsResults or = ((ProgressResult) get()).results;
                if (or.getTrials() == 0) {                   
                    UiHelper.showErrorMessage(component, "Could not compute any results");
                } 
            }         
        }
        catch (Exception e) {
            UiHelper.showException(component, e);
        }
        finally {   
            // Runs on every path, including cancel and errors, so the UI is never left busy.
            busyState.setIdle();
        }
    }

    @Override
    protected final Object doInBackground() {        

        // poll for progress
        // this is somewhat of CPU hog, lessened a bit by Backoff class            
        Backoff backoff = new Backoff(125, 2000, 3);
        ProgressResult pr = new ProgressResult(null, 0);
        
        // Each pass waits through Backoff before polling; the loop ends when the solver finishes
        // or the worker is cancelled.
        while (!solver.isFinished() && !this.isCancelled()) { 
            // prevent spinning CPU too much
            backoff.backoff();
            OddsResults or = solver.currentResults();
            double progress = solver.progress();  
            pr = new ProgressResult(or, progress);
            publish(pr);
        }
        
        // On cancel the solver is stopped and no final result is published. Otherwise one more
        // poll after the loop publishes the final numbers, even if the loop never ran.
        if (isCancelled()) {
            solver.stop();
        } else {
            OddsResults or = solver.currentResults();
            double progress = solver.progress(); 
            pr = new ProgressResult(or, progress);
            publish(pr);
        }        

        // When cancelled before the first poll, this is still the initial ProgressResult with null
        // results and 0 progress; done() does not read it in that case.
        return pr;
    }   
}
