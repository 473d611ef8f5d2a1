package eldenex.ui.ranges;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/** 
 * A named group of main, required and excluded lists
 */
final class RangeGroup {

  /** The name of the group */
  public final String name;

  /** The main list of the group */
  public final List main;

  /** The required list of the group */
  public final List required;
  
  /** The excluded list of the group */
  public final List excluded;

  /**
   * Create a group from its parts
   */
  public RangeGroup(String name, List main, List required, List excluded) {
    this.name = name;
    this.main = main;
    this.required = required;
    this.excluded = excluded;
  }

  /**
   * Two groups are equal when their name, main, required and excluded lists are equal
   */
  @Override
  public final boolean equals(Object object) {
    // Null or any other type is never equal.
    if(!(object instanceof RangeGroup)) return false;
    RangeGroup other = (RangeGroup) object;
    // All four fields of this group are dereferenced, so none may be null; the lists compare
    // element by element, in order.
    return this.name.equals(other.name)
    && this.main.equals(other.main)
    && this.required.equals(other.required)
    && this.excluded.equals(other.excluded);
  }

  /**
   * Built from the same four fields as equals
   */
  @Override
  public final int hashCode() {
    return Objects.hash(name, main, required, excluded);
  }

  /**
   * Create an unnamed group with empty lists
   */
  public RangeGroup () {
    // Each list is a fresh LinkedList, so default groups never share lists.
    this("", new LinkedList(), new LinkedList(), new LinkedList());
  }
}
