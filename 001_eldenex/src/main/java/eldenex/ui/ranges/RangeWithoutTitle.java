package eldenex.ui.ranges;

import java.util.List;

/**
 *
 * A selector whose items are built from a given list of ranges, with only a title.
 *
 */
final class RangeWithoutTitle extends CheckBoxSelectorBase {

  /** The items to place into the selector */
  private List ranges;

  /** Create the panel with a title; the list is stored for createItems */
  RangeWithoutTitle(String title, List ranges) {
    super(title);
    this.ranges = ranges;
  }

  /** {@inheritDoc} */
  @Override
  protected final HitSummary createItems() {
    return new HitSummary(ranges);
  }

}
