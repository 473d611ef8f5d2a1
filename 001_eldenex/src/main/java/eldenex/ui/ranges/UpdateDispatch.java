package eldenex.ui.ranges;

/**
 * Runs the actual work in the event dispatch thread to update the display
 */
final class UpdateDispatch implements Runnable {

  private UpdateLoop loop;
  private Object value;
  
  UpdateDispatch(UpdateLoop loop, Object value) {
    this.loop = loop;
    this.value = value;
  }
  
  public final void run() {
    // Runs on the event dispatch thread, so apply may touch Swing components.
    loop.model.apply(value);
  }

};
