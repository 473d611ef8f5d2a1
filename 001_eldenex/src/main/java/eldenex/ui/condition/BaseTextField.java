/*
 * Abstract text field bound to the StatQuery held by a TreeNode, where subclasses choose which
 * query string it edits and which GameVariant checks it. The constructor loads the subclass's
 * string into the field, then calls updateValidator to get the variant and attach a
 * ValidatedTextField listener. Each setText2 and getValue call writes the field text back into the
 * query, through the subclass's writeText and through setText.
 */
package eldenex.ui.condition;

import javax.swing.JComponent;
import javax.swing.event.DocumentListener;

import eldenex.poker.GameVariant;
import eldenex.util.Maybe;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;
import eldenex.ui.validation.ValidatedTextField;

abstract class BaseTextField extends ValueTextField {

   private final TreeNode source;

   /** Maybe<DocumentListener> */
   private Maybe listenerHandle;

   /**
    * Maybe<GameVariant>, used to validate the entered text.
    */
   private Maybe variant;


   BaseTextField(final TreeNode valueArg, final BoardState boardState) {
      this.source = valueArg;

      final StatQuery q = (StatQuery) this.source.getValue();
      // Runs before listenerHandle and variant are assigned, so the initial text is stored before
      // any validator is attached.
      setText2(readText(q));

      this.listenerHandle = Maybe.empty();
      this.variant = Maybe.empty();

      updateValidator(boardState);
   }


   protected abstract String readText(StatQuery q);


   protected abstract void writeText(String text, StatQuery q);


   protected abstract Maybe createValue(BoardState boardState);


   /**
    * Removes any listener attached earlier before asking createValue for a new variant, so
    * repeated calls leave at most one validator on the document; an empty variant leaves none, and
    * hasValidInput then stays false.
    */
   private void updateValidator(final BoardState boardState) {
      if (this.listenerHandle.isPresent()) {
         getDocument().removeDocumentListener((DocumentListener) this.listenerHandle.get());
         this.listenerHandle = Maybe.empty();
      }
      this.variant = Maybe.empty();

      this.variant = createValue(boardState);

      if (this.variant.isPresent()) {
         this.listenerHandle = Maybe.of(ValidatedTextField.attach(this, (GameVariant) this.variant.get()));
      }
   }


   @Override
   public final Maybe getValue() {
      // Copies the typed text into the query first, so a caller reading the returned node sees
      // what the user typed.
      storeText(getText());
      return Maybe.of(this.source);
   }


   @Override
   public final boolean isSet() {
      // A node without children counts as set.
      return this.source.getChildCount() == 0;
   }


   @Override
   public final JComponent asComponent() {
      return this;
   }


   /**
    * Passes only with non-blank text that the variant accepts; for example, "   " fails before the
    * variant is consulted.
    */
   @Override
   public final boolean hasValidInput() {
      if (getText().trim().length() == 0) return false;
      if (this.variant.isEmpty()) return false;

      return ((GameVariant) this.variant.get()).isValid(getText());
   }


   @Override
   public final void setText2(final String text) {
      storeText(text);
      setText(text);
   }


   private void storeText(final String text) {
      final StatQuery q = (StatQuery) this.source.getValue();
      writeText(text, q);
      q.setText(text);
   }


   @Override
   public final boolean applyDefault() {
      return true;
   }
}
