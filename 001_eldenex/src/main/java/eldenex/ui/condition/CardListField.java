/*
 * Abstract text field that edits a card list stored in a TreeNode's StatQuery, with subclasses
 * choosing which query string holds it. setText2 and getValue copy the field text into both the
 * query's text and that string. hasValidInput accepts the entry only when it parses to five
 * different cards.
 */
package eldenex.ui.condition;

import java.util.ArrayList;
import java.util.HashSet;

import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;
import eldenex.util.Maybe;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;

abstract class CardListField extends ValueTextField {

   private final TreeNode value;


   CardListField(final TreeNode valueArg) {
      this.value = valueArg;

      final StatQuery q = (StatQuery) this.value.getValue();
      setText2(readCards(q));
   }


   protected abstract void writeCards(StatQuery q, String text);


   protected abstract String readCards(StatQuery q);


   @Override
   public final Maybe getValue() {
      storeText(getText());
      return Maybe.of(this.value);
   }


   @Override
   public final boolean isSet() {
      // A node without children counts as set.
      return this.value.getChildren().size() == 0;
   }


   public final void setText2(final String text) {
      this.setText(text);
      storeText(text);
   }


   private void storeText(final String text) {
      ((StatQuery) this.value.getValue()).setText(text);
      writeCards((StatQuery) this.value.getValue(), text);
   }


   // valid input is exactly five distinct cards
   @Override
   public final boolean hasValidInput() {
      try {
         final long[] cards = CardDeck.parseCards(getText());
         // Four or six parsed cards are rejected here, before any duplicate check.
         if (cards.length != 5) {
            return false;
         }

         // A repeated card makes the set smaller than five.
         return Long.bitCount(CardDeck.parseMask(getText())) == 5;
      } catch (final HandParseException e) {
         // Text that fails to parse counts as invalid rather than raising an error.
         return false;
      }
   }


   @Override
   public final boolean applyDefault() {
      return true;
   }
}
