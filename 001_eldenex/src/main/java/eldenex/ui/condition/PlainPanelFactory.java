package eldenex.ui.condition;

import eldenex.ui.model.ModelContext;

final class PlainPanelFactory implements FieldFactory
{
    
    private ModelContext range;

    PlainPanelFactory(ModelContext range) 
    {
        this.range = range;
    }

    /**
     * The argument is ignored; every field is built on the context given at construction.
     */
    @Override
    public final ConditionNode createField(ModelContext xiRange) 
    {
        return new ConditionPanel(range);
    }
    
}
