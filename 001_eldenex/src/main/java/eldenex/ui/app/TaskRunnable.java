/*
 * Runnable submitted by TaskRunner that calls the listener's onRun only if the runner's enabled
 * flag is set when it actually starts.
 */
package eldenex.ui.app;

final class TaskRunnable implements Runnable {
    private TaskListener listener;
    private TaskRunner owner;

    TaskRunnable( TaskRunner owner, TaskListener listener ) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void run() {
        if( owner.enabled.get() )
            listener.onRun();
    }
}
