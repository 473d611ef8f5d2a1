/*
 * Runs one listener's work at a time on a single background thread. start cancels the previous
 * task if it has not begun, calls onStop on the previous listener, then submits the new one.
 * disable clears a shared flag, which TaskRunnable checks before calling onRun, and calls onStop
 * on the current listener.
 */
package eldenex.ui.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import eldenex.util.Maybe;

public final class TaskRunner {
    private Maybe currentTask;
    private Maybe currentListener;
    private final ExecutorService executor;
    /**
     * Read on the worker thread by TaskRunnable, so it is atomic.
     */
    final AtomicBoolean enabled;

    public TaskRunner() {
        currentTask = Maybe.empty();
        currentListener = Maybe.empty();
        executor = Executors.newSingleThreadExecutor();
        enabled = new AtomicBoolean( true );
    }

    public final void start( TaskListener listener ) {
        // cancel(false) does not interrupt an onRun that is already running; stopping it is left
        // to onStop.
        if( currentTask.isPresent() ) {
            ((Future)currentTask.get()).cancel( false );
        }

        if( currentListener.isPresent() ) {
            ((TaskListener)currentListener.get()).onStop();
        }

        Future newTask = executor.submit( new TaskRunnable( this, listener ));
        currentTask = Maybe.of( newTask );
        currentListener = Maybe.of( listener );
    }

    public final void enable() {
        enabled.set( true );
    }

    public final void disable() {
        enabled.set( false );
        if( currentListener.isPresent() )
            ((TaskListener)currentListener.get()).onStop();
    }

    public final void shutdown() {
        // Tasks already queued still run; a later start throws RejectedExecutionException.
        executor.shutdown();
    }

    public final boolean isDisabled() {
        return !enabled.get();
    }
}
