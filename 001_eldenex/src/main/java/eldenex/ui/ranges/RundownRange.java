package eldenex.ui.ranges;

import java.util.concurrent.Callable;

import eldenex.ui.UiHelper;

/**
 *
 * Builds the range of four consecutive ranks starting at the selected top card
 *
 */
final class RundownRange implements Callable {

  private RangePanel panel;

  /** Needs access to the AA-22 list in the underlying panel */
  RundownRange(RangePanel panel) {
    this.panel = panel;
  }

  /** {@inheritDoc} */
  public final Object call() {
    String topCardInRundownString = panel.getSelectedRank();
    // Four consecutive ranks need a top of at least 5, giving "5432".
    if(panel.getSelectedHigh() != null && panel.getSelectedHigh().intValue() < 5) {
      if(!panel.orHigherBox.isSelected()) {
        UiHelper.showErrorMessage(
          panel.panel, "Can't construct a " + topCardInRundownString + " high " + panel.getSelectedPattern());
        return null;
      } else {
        // With "or higher", a too-low top is raised to 5, giving "5432+".
        topCardInRundownString = "" + 5;
      }
    }
    int startRundownRank = panel.AA_22.indexOf(topCardInRundownString);
    StringBuffer computedRange = new StringBuffer();
    // For example, a top of 9 starts at index 5 and gives "9876".
    computedRange.append(panel.AA_22.substring(startRundownRank, startRundownRank + 4));
    // No "+" for an ace top, since no rank is higher; the test reads the selected rank, not the
    // raised one.
    if(panel.orHigherBox.isSelected() && !panel.getSelectedRank().equals("A")) {
      computedRange.append("+");
    }
    return computedRange.toString();
  }
  
};
