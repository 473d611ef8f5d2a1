package eldenex.ui.condition;

import eldenex.ui.context.Context;

final class PlainPanelFactory implements FieldFactory
{
    
    private Context range;

    PlainPanelFactory(Context range) 
    {
        this.range = range;
    }

    /**
     * The argument is ignored; every field is built on the context given at construction.
     */
    @Override
    public final ConditionNode createField(Context xiRange) 
    {
        return new ConditionPanel(range);
    }
    
}
