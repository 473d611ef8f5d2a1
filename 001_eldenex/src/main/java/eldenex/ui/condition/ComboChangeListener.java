/*
 * Turns a combo box's action events into calls to one Callback; the event itself is not examined.
 */
package eldenex.ui.condition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.events.Callback;

final class ComboChangeListener implements ActionListener {

   private Callback listener;


   ComboChangeListener(final ComboInput comboInputArg, final Callback listenerArg) {
      this.listener = listenerArg;
   }


   @Override
   public final void actionPerformed(final ActionEvent e) {
      this.listener.call();
   }

}
