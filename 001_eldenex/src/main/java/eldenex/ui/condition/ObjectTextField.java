/*
 * Text field for the board range string of a StatQuery; its validator is a new AnyHandFilter and
 * does not depend on the board state passed in.
 */
package eldenex.ui.condition;

import eldenex.poker.AnyHandFilter;
import eldenex.util.Maybe;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.context.BoardState;

final class ObjectTextField extends BaseTextField {

   ObjectTextField(final TreeNode valueArg, final BoardState boardState) {
      super(valueArg, boardState);
   }


   @Override
   protected final String readText(final StatQuery q) {
      return q.getBoardRangeString();
   }


   @Override
   protected final void writeText(final String text, final StatQuery q) {
      q.setBoardRangeString(text);
   }


   @Override
   protected final Maybe createValue(final BoardState boardState) {
      // A fresh filter is built on each updateValidator call.
      return Maybe.of(new AnyHandFilter());
   }
}
