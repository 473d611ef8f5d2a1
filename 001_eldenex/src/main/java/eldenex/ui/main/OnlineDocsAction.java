/*
 * Menu listener that hands the documentation address to UiHelper.openUrl along with the frame and
 * a message quoting that address.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.UiHelper;

final class OnlineDocsAction implements ActionListener {
   private MenuBuilder owner;

   OnlineDocsAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      String location = "http://vendor.example/oracle_help/main";
      UiHelper.openUrl(this.owner.frame, location, "The online documentation can be found at " + location);
   }
}
