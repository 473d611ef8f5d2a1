package eldenex.ui.ranges;

import java.util.List;

/**
 *
 * A selector whose items are built from a given list of ranges, with a title and subtitle.
 *
 */
final class RangeWithSubtitles extends CheckBoxSelectorBase {

  /** The items to place into the selector */
  private List ranges;

  /** Create the panel; the list is stored before the base constructor runs */
  RangeWithSubtitles(String title, String subtitle, List ranges) {
    // createItems reads this field, so a call to it from the base constructor sees the list
    // instead of null.
    this.ranges = ranges;
    super(title, subtitle);
  }

  /** {@inheritDoc} */
  @Override
  protected final HitSummary createItems() {
    return new HitSummary(ranges);
  }

}
