/*
 * Menu listener that opens a new ContactSupportDialog, centred on the builder's frame. It reaches
 * the frame through the stored builder.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.dialogs.ContactSupportDialog;

final class ContactSupportAction implements ActionListener {
   private MenuBuilder owner;

   ContactSupportAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      (new ContactSupportDialog(this.owner.frame)).showCentered();
   }
}
