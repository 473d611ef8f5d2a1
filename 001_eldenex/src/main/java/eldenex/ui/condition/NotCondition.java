/*
 * Defines the NOT branch of the condition tree, a BranchPanel headed "NOT" with LogicOperator.NOT.
 * When NOT is applied again to a NotCondition holding one child, CompositePanel unwraps it instead
 * of nesting.
 */
package eldenex.ui.condition;

import eldenex.ui.formula.LogicOperator;
import eldenex.ui.context.Context;

final class NotCondition extends BranchPanel
{
    
    // <editor-fold defaultstate="collapsed" desc="construction">
    
    NotCondition(Context context, ConditionNode child, FieldFactory factory) 
    {
        // The single operand and the factory go unchanged to BranchPanel.
        super(context, child, factory);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="implementation">

    @Override
    protected final String getTitle() 
    {
        return "NOT";
    }

    @Override
    protected final boolean requiresAll() 
    {
        return false;
    }

    @Override
    protected final LogicOperator getOperatorType() 
    {
        return LogicOperator.NOT;
    }
    
    // </editor-fold>

}
