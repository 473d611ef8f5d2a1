/*
 * Text field for a percentage kept in a StatQuery: the raw text goes into the query's text, and
 * when it parses, the value divided by 100 goes into its equity string.
 */
package eldenex.ui.condition;

import eldenex.util.Maybe;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;

final class PercentField extends ValueTextField {

   private final TreeNode value;


   PercentField(final TreeNode valueArg) {
      this.value = valueArg;
      final StatQuery q = (StatQuery) this.value.getValue();
      setText2(q.getText());
   }


   @Override
   public final Maybe getValue() {
      storeText(getText());
      return Maybe.of(this.value);
   }


   public final void setText2(final String text) {
      this.setText(text);
      storeText(text);
   }


   private void storeText(final String text) {
      final StatQuery q = (StatQuery) this.value.getValue();
      q.setText(text);

      try {
         final double perc = parsePercent(text);
         // For "37.5%" this stores "0.375"; for "40" it stores "0.4".
         q.setEquity("" + (perc / 100.0));
      } catch (final NumberFormatException e) {
         // not a number: the stored equity stays as it was
      }
   }

   @Override
   public final boolean applyDefault() {
      return true;
   }


   private static double parsePercent(final String text) {
      final String percToParse; // percentage stripped of a potential % sign
      // Only one trailing % is removed, so "50%%" still fails to parse.
      if (text.endsWith("%")) {
         percToParse = text.substring(0, text.length() - 1);
      }
      else {
         percToParse = text;
      }
      return Double.parseDouble(percToParse);
   }


   @Override
   public final boolean hasValidInput() {
      try {
         final double value = parsePercent(getText());
         // Both bounds are inclusive, so 0 and 100 pass and 100.5 fails; empty text or a lone %
         // throws and counts as invalid.
         return value >= 0.0 && value <= 100.0;
      } catch (final NumberFormatException e) {
         return false;
      }
   }


   @Override
   public final boolean isSet() {
      return this.value.getChildCount() == 0;
   }

}
