/*
 * Document listener that passes every document change, whether an insertion, a removal or an
 * attribute change, to one Callback. The owner learns of each edit without having to inspect the
 * event.
 */
package eldenex.ui.condition;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eldenex.ui.events.Callback;

final class TextChangeListener implements DocumentListener {

   private Callback listener;


   TextChangeListener(final ValueTextField field, final Callback callback) {
      this.listener = callback;
   }


   @Override
   public final void insertUpdate(final DocumentEvent e) {
      this.listener.call();
   }


   @Override
   public final void removeUpdate(final DocumentEvent e) {
      this.listener.call();
   }


   @Override
   public final void changedUpdate(final DocumentEvent e) {
      this.listener.call();
   }
}
