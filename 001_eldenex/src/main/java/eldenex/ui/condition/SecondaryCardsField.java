/*
 * Card-list field whose five cards are read from and written to the query's lo rating string.
 */
package eldenex.ui.condition;

import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;

final class SecondaryCardsField extends CardListField {

   SecondaryCardsField(final TreeNode valueArg) {
      super(valueArg);
   }


   @Override
   protected final void writeCards(final StatQuery q, final String text) {
      q.setLoRatingString(text);
   }


   @Override
   protected final String readCards(final StatQuery q) {
      return q.getLoRatingString();
   }
}
