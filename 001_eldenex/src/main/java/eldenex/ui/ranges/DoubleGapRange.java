/*
 * Turns the owning panel's chosen top rank into three comma-separated four-rank patterns within
 * six ranks, each skipping two non-adjacent ranks, read from the panel's ace-to-deuce rank string.
 */
package eldenex.ui.ranges;

import java.util.concurrent.Callable;

import eldenex.ui.UiHelper;

/**
 *
 * Builds the range of four cards within six ranks from the selected top card, with two separate ranks left out
 *
 */
final class DoubleGapRange implements Callable {

  private RangePanel panel;

  DoubleGapRange(RangePanel panel) {
    this.panel = panel;
  }

  /** {@inheritDoc} */
  public final Object call() {
    String topCardInDoubleGapString = panel.getSelectedRank();
    // A numeric top below 7 has fewer than five ranks under it, so offset 5 would run past the
    // deuce; face cards and aces parse to null and skip this check.
    if(panel.getSelectedHigh() != null && panel.getSelectedHigh().intValue() < 7) {
      if(!panel.orHigherBox.isSelected()) {
        UiHelper.showErrorMessage(
          panel.panel, "Can't construct a " + topCardInDoubleGapString + " high " + panel.getSelectedPattern());
        return null;
      } else {
        // With "or higher" ticked, the lowest top that fits, 7, is used; its index 7 plus 5
        // reaches the deuce at 12.
        topCardInDoubleGapString = "" + 7;
      }
    }
    // For top 9 at index 5 the patterns are 9864, 9764 and 9754.
    int startDoubleGap = panel.AA_22.indexOf(topCardInDoubleGapString);
    StringBuffer computedRange = new StringBuffer();
    // Gaps at the third and fifth ranks
    computedRange.append(panel.AA_22.charAt(startDoubleGap));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 1));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 3));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 5));
    // This tests the selected rank, not the raised top, so a selected 4 still gets "+" after 7 is
    // substituted.
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    // Gaps at the second and fifth ranks
    computedRange.append(",");
    computedRange.append(panel.AA_22.charAt(startDoubleGap));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 2));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 3));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 5));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    // Gaps at the second and fourth ranks
    computedRange.append(",");
    computedRange.append(panel.AA_22.charAt(startDoubleGap));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 2));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 4));
    computedRange.append(panel.AA_22.charAt(startDoubleGap + 5));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    return computedRange.toString();
  }
  
};
