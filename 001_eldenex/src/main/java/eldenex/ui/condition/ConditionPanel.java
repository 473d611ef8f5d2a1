/*
 * Provides the leaf field of the condition tree and the two static entry points that build a whole
 * tree. create starts from one plain field made by PlainPanelFactory. createWithMode rebuilds from
 * a Formula using DefaultPanelFactory. Both return a CompositePanel wrapper.
 */
package eldenex.ui.condition;

import java.util.Collection;

import eldenex.ui.filters.ConditionFactory;
import eldenex.ui.formula.Formula;
import eldenex.ui.context.Context;
import eldenex.ui.context.BoardState;

public final class ConditionPanel extends SequencePanel implements ConditionNode 
{

    // <editor-fold defaultstate="collapsed" desc="construction">
    
    public static ConditionNode create(Context context) 
    {
        FieldFactory factory = new PlainPanelFactory(context);
        return CompositePanel.create(context, factory);
    }
    
    public static ConditionNode createWithMode(Context context, Formula mode)
    {
        FieldFactory factory = new DefaultPanelFactory(context);
        return CompositePanel.createWithMode(context, factory, mode);
    }
    
    ConditionPanel(Context context)
    {
        // this cannot be passed inside the super call, so the OperatorPanel is linked back to this
        // node right after construction.
        super(context, new OperatorPanel());
        ((OperatorPanel)operatorControl).setNode(this);
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="implementation">
    
    @Override
    protected final Collection getItems(BoardState board) 
    {
        // The selectable items come from ConditionFactory for the given board.
        return ConditionFactory.INSTANCE.playerCountConditions(board);
    }
    
    // </editor-fold>

}
