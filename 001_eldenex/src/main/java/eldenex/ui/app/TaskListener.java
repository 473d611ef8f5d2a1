/*
 * Work callback run by TaskRunner; onStop is called when the work is replaced or the runner is
 * disabled.
 */
package eldenex.ui.app;

public interface TaskListener {
    public abstract void onRun();

    public abstract void onStop();
}
