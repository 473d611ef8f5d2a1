/*
 * Help menu action that fetches the published version and reports one of three outcomes in a
 * message dialog owned by the frame.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import eldenex.ui.UiHelper;

final class UpdateCheckAction implements ActionListener {
   private MenuBuilder owner;

   UpdateCheckAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      // This runs on the event thread, so the window waits until the fetch returns or times out.
      Double latestVersion = MenuBuilder.fetchLatestVersion();
      if (latestVersion == null) {
         JOptionPane.showMessageDialog(this.owner.frame, "Could not connect to vendor.example to check for updates", "Error", JOptionPane.ERROR_MESSAGE);
      } else if (latestVersion > UiHelper.VERSION) {
         JOptionPane.showMessageDialog(this.owner.frame, "A newer version of the Odds Oracle is available at vendor.example");
      } else {
         JOptionPane.showMessageDialog(this.owner.frame, "Your version is up to date");
      }

   }
}
