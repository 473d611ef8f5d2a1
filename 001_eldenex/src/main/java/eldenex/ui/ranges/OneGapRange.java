/*
 * Turns the owning panel's chosen top rank into three comma-separated four-rank patterns within
 * five ranks, each skipping one rank, read from the panel's ace-to-deuce rank string.
 */
package eldenex.ui.ranges;

import java.util.concurrent.Callable;

import eldenex.ui.UiHelper;

/**
 *
 * Builds the range of four cards within five ranks from the selected top card, with one rank left out
 *
 */
final class OneGapRange implements Callable {

  private RangePanel panel;

  OneGapRange(RangePanel panel) {
    this.panel = panel;
  }

  /** {@inheritDoc} */
  public final Object call() {
    String topCardInOneGapString = panel.getSelectedRank();
    // A numeric top below 6 has fewer than four ranks under it, so offset 4 would pass the deuce;
    // face cards and aces skip this check.
    if(panel.getSelectedHigh() != null && panel.getSelectedHigh().intValue() < 6) {
      if(!panel.orHigherBox.isSelected()) {
        UiHelper.showErrorMessage(
          panel.panel, "Can't construct a " + topCardInOneGapString + " high " + panel.getSelectedPattern());
        // Null goes back through the panel's range lookup after the error message is shown.
        return null;
      } else {
        topCardInOneGapString = "" + 6;
      }
    }
    // For top 9 at index 5 the patterns are 9875, 9865 and 9765, each with "+" when "or higher" is
    // ticked and the selected rank is not A.
    int startOneGap = panel.AA_22.indexOf(topCardInOneGapString);
    StringBuffer computedRange = new StringBuffer();
    // Gap at the fourth rank
    computedRange.append(panel.AA_22.charAt(startOneGap));
    computedRange.append(panel.AA_22.charAt(startOneGap + 1));
    computedRange.append(panel.AA_22.charAt(startOneGap + 2));
    computedRange.append(panel.AA_22.charAt(startOneGap + 4));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    // Gap at the third rank
    computedRange.append(",");
    computedRange.append(panel.AA_22.charAt(startOneGap));
    computedRange.append(panel.AA_22.charAt(startOneGap + 1));
    computedRange.append(panel.AA_22.charAt(startOneGap + 3));
    computedRange.append(panel.AA_22.charAt(startOneGap + 4));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    // Gap at the second rank
    computedRange.append(",");
    computedRange.append(panel.AA_22.charAt(startOneGap));
    computedRange.append(panel.AA_22.charAt(startOneGap + 2));
    computedRange.append(panel.AA_22.charAt(startOneGap + 3));
    computedRange.append(panel.AA_22.charAt(startOneGap + 4));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    return computedRange.toString();
  }
  
};
