package eldenex.ui.ranges;

/**
 * Runs the actual work in the event dispatch thread to update the display
 */
final class UpdateDispatch implements Runnable {

  private UpdateLoop loop;
  private Object request;
  private Object value;
  
  UpdateDispatch(UpdateLoop loop, Object request, Object value) {
    this.loop = loop;
    this.request = request;
    this.value = value;
  }
  
  public final void run() {
    // Runs on the event dispatch thread, so apply may touch Swing components. A value enqueued
    // after this request was computed makes the result stale ("Working..." stays instead).
    if (request == loop.model.latest) {
      loop.model.apply(value);
    }
  }

};
