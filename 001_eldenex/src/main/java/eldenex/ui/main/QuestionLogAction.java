/*
 * Menu listener that asks QuestionLogger to show its latest log, using the builder's frame as the
 * owner.
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.logging.QuestionLogger;

final class QuestionLogAction implements ActionListener {
   private MenuBuilder owner;

   QuestionLogAction(MenuBuilder owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      QuestionLogger.showLatestLog(this.owner.frame);
   }
}
