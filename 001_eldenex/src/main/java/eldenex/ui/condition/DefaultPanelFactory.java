/*
 * Makes each field a new ConditionPanel bound to the context stored at construction. The argument
 * to createField is ignored.
 */
package eldenex.ui.condition;

import eldenex.ui.context.Context;

final class DefaultPanelFactory implements FieldFactory
{
    
    private Context context;

    DefaultPanelFactory(Context context) 
    {
        this.context = context;
    }

    @Override
    public final ConditionNode createField(Context unused) 
    {
        return new ConditionPanel(context);
    }
    
}
