package eldenex.ui.ranges;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/** 
 * A named group of hands, exclusions and options
 */
final class RangeGroup {

  /** The name of the group */
  public final String name;

  /** The hands of the group */
  public final List hands;

  /** The exclusions of the group */
  public final List exclusions;
  
  /** The options of the group */
  public final List options;

  /**
   * Create a group from its parts
   */
  public RangeGroup(String name, List hands, List exclusions, List options) {
    this.name = name;
    this.hands = hands;
    this.exclusions = exclusions;
    this.options = options;
  }

  /**
   * Two groups are equal when their name, hands, exclusions and options are equal
   */
  @Override
  public final boolean equals(Object object) {
    // Null or any other type is never equal.
    if(!(object instanceof RangeGroup)) return false;
    RangeGroup other = (RangeGroup) object;
    // All four fields of this group are dereferenced, so none may be null; the lists compare
    // element by element, in order.
    return this.name.equals(other.name)
    && this.hands.equals(other.hands)
    && this.exclusions.equals(other.exclusions)
    && this.options.equals(other.options);
  }

  /**
   * Built from the same four fields as equals
   */
  @Override
  public final int hashCode() {
    return Objects.hash(name, hands, exclusions, options);
  }

  /**
   * Create an unnamed group with empty lists
   */
  public RangeGroup () {
    // Each list is a fresh LinkedList, so default groups never share lists.
    this("", new LinkedList(), new LinkedList(), new LinkedList());
  }
}
