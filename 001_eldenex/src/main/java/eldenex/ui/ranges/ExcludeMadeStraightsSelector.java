/*
 * A string-list selector with an optional "Exclude made straights" box. When that box is shown and
 * checked, the range from the checked items is wrapped as "(range)!(excludedHand)". Null is passed
 * to the base as the exclusion, so only this box decides whether excludedHand is applied.
 */
package eldenex.ui.ranges;

import java.util.List;

import javax.swing.JCheckBox;

final class ExcludeMadeStraightsSelector extends StringListSelector {
  private final JCheckBox excludeCheckBox;
  private final String excludedHand;

  public ExcludeMadeStraightsSelector(String title, List items, String excludedHand) {
    super(title, items, null);

    this.excludedHand = excludedHand;
    // The box exists only when excludedHand is non-null, and it starts checked, so the exclusion
    // applies by default.
    excludeCheckBox = excludedHand == null? null : new JCheckBox("Exclude made straights", true);
  }

  @Override
  protected final JCheckBox extraCheckBox() {
    return excludeCheckBox;
  }

  @Override
  public final String getRange() {
    String range = super.getRange();
    // No selected items stays null rather than becoming an exclusion of nothing.
    if (range == null) return null;

    if (excludeCheckBox == null || !excludeCheckBox.isSelected()) {
      return range;
    } else {
      return "(" + range + ")!(" + excludedHand + ")";
    }
  }
}
