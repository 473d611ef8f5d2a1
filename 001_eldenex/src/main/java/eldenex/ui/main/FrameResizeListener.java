/*
 * Saves the main frame's size under MainFrameSize2 on every resize. MainLauncher restores the size
 * from that same key at startup.
 */
package eldenex.ui.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

import eldenex.ui.UiHelper;

final class FrameResizeListener extends ComponentAdapter {
   private JFrame frame;

   FrameResizeListener(JFrame frame) {
      this.frame = frame;
   }

   @Override
   public final void componentResized(ComponentEvent e) {
      UiHelper.saveWindowSize(this.frame, "MainFrameSize2");
   }
}
