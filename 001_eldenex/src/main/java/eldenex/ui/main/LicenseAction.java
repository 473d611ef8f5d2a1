/*
 * Menu listener that opens a LicenseDialog over the frame, with false as its flag. It then asks
 * the gated components to enable themselves if a license now allows it.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.dialogs.LicenseDialog;

final class LicenseAction implements ActionListener {
   private MenuBuilder owner;

   LicenseAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      (new LicenseDialog(this.owner.frame, false)).showCentered();
      this.owner.settings.enableIfLicensed();
   }
}
