/*
 * Menu listener that opens a new AboutDialog, centred on the builder's frame, each time it fires.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.dialogs.AboutDialog;

final class AboutAction implements ActionListener {
   private MenuBuilder owner;

   AboutAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      (new AboutDialog(this.owner.frame)).showCentered();
   }
}
