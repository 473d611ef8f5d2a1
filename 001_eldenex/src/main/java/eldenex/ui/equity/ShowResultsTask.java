/*
 * Event-thread step of starting a run: shows the collected questions in the answer view, selects
 * the second tab and puts the controls into their running state.
 */
package eldenex.ui.equity;

final class ShowResultsTask implements Runnable {

    private SimulationWorker worker;

    ShowResultsTask(SimulationWorker worker) {
        this.worker = worker;
    }

    public final void run() {
        worker.answerTarget.showResults(worker.resultContext, worker.collectedQuestions);                
        worker.tabs.setSelectedIndex(1);                
        worker.callback.setDisabled(true);
    }
}
