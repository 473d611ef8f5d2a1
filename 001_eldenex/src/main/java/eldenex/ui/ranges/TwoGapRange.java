package eldenex.ui.ranges;

import java.util.concurrent.Callable;

import eldenex.ui.UiHelper;

/**
 *
 * Builds the range of four cards within six ranks from the selected top card, with two adjacent ranks left out
 *
 */
final class TwoGapRange implements Callable {

  private RangePanel panel;

  TwoGapRange(RangePanel panel) {
    this.panel = panel;
  }

  /** {@inheritDoc} */
  public final Object call() {
    String topCardInTwoGapString = panel.getSelectedRank();
    // The lowest card sits five ranks below the top, so the top must be at least 7 (index 7,
    // reaching index 12).
    if(panel.getSelectedHigh() != null && panel.getSelectedHigh().intValue() < 7) {
      if(!panel.orHigherBox.isSelected()) {
        UiHelper.showErrorMessage(
          panel.panel, "Can't construct a " + topCardInTwoGapString + " high " + panel.getSelectedPattern());
        return null;
      } else {
        // With "or higher", a too-low top is raised to 7, the lowest top that fits.
        topCardInTwoGapString = "" + 7;
      }
    }
    // For example, a top of T is index 4 and yields "T765,T965,T985"; a top of 7 yields
    // "7432,7632,7652".
    int startTwoGap = panel.AA_22.indexOf(topCardInTwoGapString);
    StringBuffer computedRange = new StringBuffer();
    // Gap at the second and third ranks
    computedRange.append(panel.AA_22.charAt(startTwoGap));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 3));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 4));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 5));
    // No "+" for an ace top; the test reads the selected rank, not the raised one.
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    // Gap at the third and fourth ranks
    computedRange.append(",");
    computedRange.append(panel.AA_22.charAt(startTwoGap));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 1));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 4));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 5));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    // Gap at the fourth and fifth ranks
    computedRange.append(",");
    computedRange.append(panel.AA_22.charAt(startTwoGap));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 1));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 2));
    computedRange.append(panel.AA_22.charAt(startTwoGap + 5));
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    return computedRange.toString();
  }
  
};
