package eldenex.ui.ranges;

import java.util.List;

/**
 *
 * A source of a range to include in a group
 *
 */
interface RangeSource {

  /** Returns a range to the calling panel if possible */
  public String getRange();

  /** Returns the components to place into the representation panel */
  public List getHands();

};
