package eldenex.ui.ranges;

import eldenex.ui.UiHelper;

/**
 * The code that runs in the worker thread to perform computation and awakens the event dispatch
 * thread to update the display with the new result.
 */
final class UpdateLoop implements Runnable {
 
  /** The model this loop is fetching data for */
  final BackgroundUpdater model;
 
  /** Create a loop for the given model */
  UpdateLoop(BackgroundUpdater model) {
    this.model = model;
  }
 
  public final void run() {
    try {
      // Keep pulling items and recomputing
      Object value;
      Object update;
      while(true) {
        // Blocks until a value arrives; values are never null, because the queue rejects null.
        value = model.pending.take();
        if (value.equals(model.current())) {
          // Taking the current value ends the loop
          return;
        }
        // Runs on the worker thread, not the event dispatch thread.
        update = model.compute(value);
        // A result is dropped when a newer value arrived during compute, so only the latest
        // request reaches apply.
        if(model.pending.peek() == null) {
          // Nothing else waiting, so show this result
          UiHelper.runOnEventThread(new UpdateDispatch(this, value, update));
        }  
      }
    } catch (InterruptedException e) {
       // Shutting down
    }
  }
  
};
