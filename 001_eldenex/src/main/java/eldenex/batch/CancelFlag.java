package eldenex.batch;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CancelFlag is a wrapper around AtomicBoolean that is used to cancel an
 * in-progress csv calculation.
 */
public final class CancelFlag {

    /**
     * True iff cancel() has been called.
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Sets isCancelled() to true.
     */
    public final void cancel() {
        cancelled.set(true);
    }
    /**
     * Lets a cancel set on one thread be seen by the thread polling between rows. Nothing ever
     * resets it.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
}
