/*
 * Routes the window close button to dispose, so the selected tab index is saved; this is needed
 * because the dialog's default close operation does nothing.
 */
package eldenex.ui.ranges;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
  private RangeSelectorDialog dialog;

  WindowCloseListener(RangeSelectorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    dialog.dispose();
  }
}
