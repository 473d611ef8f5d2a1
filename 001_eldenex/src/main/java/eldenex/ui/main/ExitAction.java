/*
 * Menu listener that ends the process with status 0. The builder argument is not kept.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAction implements ActionListener {
   ExitAction(MenuBuilder owner) {
   }

   public final void actionPerformed(ActionEvent e) {
      System.exit(0);
   }
}
