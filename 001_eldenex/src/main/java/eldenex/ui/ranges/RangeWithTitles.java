package eldenex.ui.ranges;

import java.util.List;

/**
 *
 * A selector whose items are built from a given list of ranges, with a title and subtitle.
 *
 */
final class RangeWithTitles extends CheckBoxSelectorBase {

  /** The items to place into the selector */
  private List ranges;

  /** Create the panel with a title; the list is stored for createItems */
  RangeWithTitles(String title, String subtitle, List ranges) {
    super(title, subtitle);
    this.ranges = ranges;
  }

  /** {@inheritDoc} */
  @Override
  protected final HitSummary createItems() {
    return new HitSummary(ranges);
  }

}
