/*
 * Single-method factory that builds a ConditionNode for a given Context.
 */
package eldenex.ui.condition;

import eldenex.ui.context.Context;

public interface FieldFactory {

   ConditionNode createField(Context ctx);
}
