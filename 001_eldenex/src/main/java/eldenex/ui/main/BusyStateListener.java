package eldenex.ui.main;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import eldenex.ui.enablement.Enableable;

final class BusyStateListener implements Enableable {
   private JFrame frame;
   private JTabbedPane tabs;

   BusyStateListener(JFrame frame, JTabbedPane tabs) {
      this.frame = frame;
      this.tabs = tabs;
   }

   /**
    * true means busy: the frame shows the wait cursor and the tabs are disabled; false
    * restores both.
    */
   public final void setDisabled(boolean busy) {
      this.frame.setCursor(busy ? new Cursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
      this.tabs.setEnabled(!busy);
   }
}
