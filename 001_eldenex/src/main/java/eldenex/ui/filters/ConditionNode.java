package eldenex.ui.filters;

import eldenex.ui.formula.TreeNode;

/**
 * A tree node built from a StatQuery. The factory casts getValue() back to StatQuery.
 */
public final class ConditionNode extends TreeNode {
  /**
   * Creates a new ConditionNode object.
   */
  public ConditionNode(final StatQuery query) {
    super(query);
  }
}
