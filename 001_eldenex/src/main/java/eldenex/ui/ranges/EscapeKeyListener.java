/*
 * Closes the range selector dialog when Escape is pressed, going through its dispose override so
 * the chosen tab is saved.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EscapeKeyListener implements ActionListener {
  private RangeSelectorDialog dialog;

  EscapeKeyListener(RangeSelectorDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
