/*
 * Defines the OR branch of the condition tree. It is a BranchPanel headed "AT LEAST ONE OF" whose
 * operator is LogicOperator.OR. CompositePanel builds one for an OR operator or an OR mode,
 * passing a wrapped first operand.
 */
package eldenex.ui.condition;

import eldenex.ui.formula.LogicOperator;
import eldenex.ui.context.Context;

final class AtLeastOneCondition extends BranchPanel
{
    
    // <editor-fold defaultstate="collapsed" desc="construction">
    
    AtLeastOneCondition(Context context, ConditionNode child, FieldFactory factory) 
    {
        // The first operand and the factory go unchanged to BranchPanel, which owns the branch's
        // children.
        super(context, child, factory);
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="implementation">

    @Override
    protected final String getTitle() 
    {
        return "AT LEAST ONE OF";
    }

    @Override
    protected final boolean requiresAll() 
    {
        return true;
    }
    
    @Override
    protected final LogicOperator getOperatorType() 
    {
        return LogicOperator.OR;
    }
    
    // </editor-fold>

}
