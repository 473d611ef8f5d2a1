/*
 * Counts rows the batch runner reports as succeeded or failed and, after each report, sends the
 * worker a RowTally with the running totals.
 */
package eldenex.ui.dbimport;

final class ProgressListener
        implements eldenex.batch.ProgressListener {

    private int successes;
    private int failures;
    private ProcessWorker worker;

    ProgressListener(final ProcessWorker worker) {
        this.worker = worker;
        successes = 0;
        failures = 0;
    }

    @Override
    public final void rowSucceeded() {
        successes++;
        publishTally();
    }

    @Override
    public final void rowFailed() {
        failures++;
        publishTally();
    }

    private void publishTally() {
        // A new object per report, because published chunks are handled later on the event thread.
        final RowTally tally = new RowTally();
        tally.failures = failures;
        tally.successes = successes;
        worker.publishProgress(tally);
    }
}
