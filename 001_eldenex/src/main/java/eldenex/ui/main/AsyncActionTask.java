/*
 * Base for menu actions backed by a Callable. The task hands itself to a WindowHolder, and each
 * action event calls show() on that holder. Subclasses supply call().
 */
package eldenex.ui.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Callable;

import eldenex.ui.app.WindowHolder;

abstract class AsyncActionTask implements ActionListener, Callable {
   private final WindowHolder handler = new WindowHolder(this);

   public AsyncActionTask() {
   }

   public void actionPerformed(ActionEvent e) {
      this.handler.show();
   }
}
