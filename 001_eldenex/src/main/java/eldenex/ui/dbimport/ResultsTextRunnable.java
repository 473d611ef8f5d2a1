/*
 * Puts a results tab's query text back into the panel's query editor when run.
 */
package eldenex.ui.dbimport;

final class ResultsTextRunnable implements Runnable {

    private QueryResultListener owner;

    ResultsTextRunnable(QueryResultListener l) {
        owner = l;
    }

    @Override
    public final void run() {
        owner.query.owner.queryArea.setText(owner.query.text);
    }
}
