/*
 * Menu listener that opens a new PreferencesDialog, centred over the frame. The dialog is given
 * the shared RuntimeConfig, so it can read and change the settings the tools use.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.dialogs.PreferencesDialog;

final class PreferencesAction implements ActionListener {
   private MenuBuilder owner;

   PreferencesAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      (new PreferencesDialog(this.owner.frame, this.owner.state)).showCentered();
   }
}
