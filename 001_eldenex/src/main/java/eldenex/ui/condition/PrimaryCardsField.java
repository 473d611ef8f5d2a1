/*
 * Card-list field whose five cards are read from and written to the query's hi rating string.
 */
package eldenex.ui.condition;

import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;

final class PrimaryCardsField extends CardListField {

   PrimaryCardsField(final TreeNode valueArg) {
      super(valueArg);
   }


   @Override
   protected final void writeCards(final StatQuery q, final String text) {
      q.setHiRatingString(text);
   }


   @Override
   protected final String readCards(final StatQuery q) {
      return q.getHiRatingString();
   }
}
