/*
 * Base for the free-form text inputs: a ten-column JTextField that never reports itself empty and
 * notifies change listeners on any document edit.
 */
package eldenex.ui.condition;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

import eldenex.util.Maybe;
import eldenex.ui.events.Callback;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;

abstract class ValueTextField extends JTextField implements InputField {

   ValueTextField() {
      super();

      setColumns(10);
   }


   @Override
   public final boolean isEmpty() {
      return false;
   }


   @Override
   public JComponent asComponent() {
      return this;
   }


   @Override
   public final boolean isFreeForm() {
      return true;
   }


   @Override
   public final void addChangeListener(final Callback listener) {
      getDocument().addDocumentListener(new TextChangeListener(this, listener));
   }


   @Override
   public final String getText2() {
      return getText();
   }


   /**
    * Builds a panel only when the node from getValue has children; in the subclasses shown, each
    * getValue call also stores the current text into the query.
    */
   @Override
   public final Maybe readValue(final BoardState boardState) {
      if (this.getValue().isEmpty()) {
         return Maybe.empty();
      }

      final Collection children = ((TreeNode) getValue().get()).getChildren();

      if (children.size() == 0) {
         return Maybe.empty();
      }

      return Maybe.of(ChildStateListener.createPanel(children, boardState));
   }
}
