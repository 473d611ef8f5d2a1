/*
 * Text field for the player range string of a StatQuery. It is checked by the GameVariant that the
 * board state's game reports for its current game type.
 */
package eldenex.ui.condition;

import eldenex.util.Maybe;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;

final class NameTextField extends BaseTextField {

   NameTextField(final TreeNode valueArg, final BoardState boardState) {
      super(valueArg, boardState);
   }


   @Override
   protected final String readText(final StatQuery q) {
      // Supplies the initial text when BaseTextField's constructor runs.
      return q.getPlayerRangeString();
   }


   @Override
   protected final void writeText(final String text, final StatQuery q) {
      q.setPlayerRangeString(text);
   }


   @Override
   protected final Maybe createValue(final BoardState boardState) {
      // The variant is fixed when the field is built. Only the constructor calls updateValidator.
      return Maybe.of(boardState.getGame().getVariant(boardState.getGameType()));
   }
}
