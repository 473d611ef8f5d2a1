package eldenex.ui.ranges;

import java.util.concurrent.ArrayBlockingQueue;

import eldenex.ui.UiHelper;

/**
 *
 * Updates an object with the result of a computation occurring in the background
 *
 */
abstract class BackgroundUpdater {

  /** Holds at most one value waiting to be computed */
  protected final ArrayBlockingQueue pending = new ArrayBlockingQueue(1);

  /** The value enqueued last; a result computed for an older value is not applied */
  volatile Object latest;

  /** Starts the update loop on the worker pool */
  protected BackgroundUpdater() {
    // The loop starts as soon as this constructor runs and blocks until the first value is
    // enqueued.
    UiHelper.workerPool.submit(new UpdateLoop(this));
  }

  /** Enqueues the current value; the update loop ends when it takes it */
  public final void refresh() {
    enqueue(current());
  }
  
  /** Replaces any pending value with the given value, and awakens the updater thread */
  public final void enqueue(Object value) {
    // Capacity is one, so the newest value replaces any value the loop has not yet taken.
    latest = value;
    pending.clear();
    pending.add(value);
  }

  /** Compute the value that will ultimately be passed to apply */
  protected abstract Object compute(Object value);

  /** Apply a computed value */
  protected abstract void apply(Object object);

  /** Returns the value currently in use */
  protected abstract Object current();
  
};
