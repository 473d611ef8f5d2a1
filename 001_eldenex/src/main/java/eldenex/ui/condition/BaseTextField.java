package eldenex.ui.condition;

import javax.swing.JComponent;
import javax.swing.event.DocumentListener;

import eldenex.poker.GameVariant;
import eldenex.util.Maybe;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;
import eldenex.ui.validation.ValidatedTextField;

/**
 * Text field for one string of a StatQuery. The entered text is validated by the GameVariant that
 * createValue returns.
 */
abstract class BaseTextField extends ValueTextField {

   private final TreeNode source;

   /** Maybe<DocumentListener> */
   private Maybe listenerHandle;

   /**
    * Maybe<GameVariant>, used to validate the entered text.
    */
   private Maybe value;


   BaseTextField(final TreeNode valueArg, final BoardState boardState) {
      this.source = valueArg;

      final StatQuery q = (StatQuery) this.source.getValue();
      // Runs before listenerHandle and value are assigned, so the initial text is stored before
      // any validator is attached.
      setText2(readText(q));

      this.listenerHandle = Maybe.empty();
      this.value = Maybe.empty();

      updateObject(boardState);
   }


   protected abstract String readText(StatQuery q);


   protected abstract void writeText(String text, StatQuery q);


   protected abstract Maybe createValue(BoardState boardState);


   private void updateObject(final BoardState boardState) {
      // Detaches the previous validator first, so the document never carries two.
      if (this.listenerHandle.isPresent()) {
         getDocument().removeDocumentListener((DocumentListener) this.listenerHandle.get());
         this.listenerHandle = Maybe.empty();
      }
      this.value = Maybe.empty();

      this.value = createValue(boardState);

      if (this.value.isPresent()) {
         // Keeps the handle so the listener can be removed on the next call.
         this.listenerHandle = Maybe.of(ValidatedTextField.attach(this, (GameVariant) this.value.get()));
      }
   }


   @Override
   public final Maybe getValue() {
      storeText(getText());
      return Maybe.of(this.source);
   }


   @Override
   public final boolean isSet() {
      return this.source.getChildCount() == 0;
   }


   @Override
   public final JComponent asComponent() {
      return this;
   }


   @Override
   public final boolean hasValidInput() {
      // Blank or whitespace-only text is invalid before the variant is asked.
      if (getText().trim().length() == 0) return false;
      if (this.value.isEmpty()) return false;

      final GameVariant variant = (GameVariant) this.value.get();
      return variant.isValid(getText());
   }


   @Override
   public final void setText2(final String text) {
      // The query is written before the field text, so listeners fired by setText find the query
      // already holding the new text.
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
