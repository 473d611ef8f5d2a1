/*
 * Wraps one condition node in a fixed panel so the user can replace that node in place by applying
 * an operator. create wraps a single factory field, and createWithMode builds either a field or a
 * branch for the Formula's operator before applying the mode. The wrapper registers itself on its
 * child for operator, child-update, status and callback events. handleOperator builds the
 * replacement, and setChild moves those four registrations and swaps the Swing content. Status and
 * change events are re-fired to the wrapper's own listeners, and most ConditionNode queries are
 * delegated to whichever child is current.
 */
package eldenex.ui.condition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

import eldenex.ui.events.Callback;
import eldenex.ui.formula.Formula;
import eldenex.ui.context.Context;
import eldenex.ui.context.BoardState;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

public final class CompositePanel extends ListenerRegistry
    implements Callback, StatusListener, ChildListener, OperatorHandler, ConditionNode 
{
    
    // <editor-fold defaultstate="collapsed" desc="construction">
    
    public static ConditionNode create(Context context, FieldFactory factory) 
    {
        // The new tree holds just one field. The factory is kept so that later operators can add
        // fields.
        ConditionNode child = factory.createField(context);
        return new CompositePanel(child, context, factory);
    }
    
    public static ConditionNode createWithMode(Context context, FieldFactory factory, Formula mode) 
    {
        ConditionNode child;
        
        // A leaf mode gets a bare field. Any other mode gets a branch whose first operand is
        // itself a wrapper, made through create, so that operand can be rewrapped later. The
        // mapping is AND to AllOfPanel, OR to AtLeastOneCondition and NOT to NotCondition.
        if (mode.isLeaf()) {
            child = factory.createField(context);
        } else {
            ConditionNode firstChild = create(context, factory);
            
            switch (mode.getOperator()) {
                case AND:
                    child = new AllOfPanel(context, firstChild, factory);
                    break;
                case OR:
                    child = new AtLeastOneCondition(context, firstChild, factory);
                    break;
                case NOT:
                    child = new NotCondition(context, firstChild, factory);
                    break;
                default:
                    throw new InternalError("ACB:cfht");
            }
        }
        
        // The mode is applied to the child before wrapping, so the delegated getMode of the
        // returned wrapper reports it.
        child.setMode(mode);
        return new CompositePanel(child, context, factory);
    }
    
    private CompositePanel(ConditionNode child, Context context, FieldFactory factory) 
    {
        // The layout must be set before setChild adds the child's panel under GridBagConstraints.
        panel.setLayout(new GridBagLayout());
        this.context = context;
        this.factory = factory;
        setChild(child);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="fields">
    
    private final JPanel panel = new JPanel();
    private final Context context;
    /**
     * This is the node currently shown. It is changed only through setChild, which also moves the
     * listener registrations.
     */
    private ConditionNode child;
    private final FieldFactory factory;
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="implementation">
    
    @Override
    public final void handleOperator(OperatorKind flavor) 
    {
        // AND and OR wrap the current child in a fresh CompositePanel and make that wrapper the
        // first operand of a new branch, so the existing content survives as one operand. For
        // example, a field F under AND becomes AllOfPanel holding CompositePanel(F).
        ConditionNode prev = child;
        ConditionNode next;
        
        switch (flavor) {
            case AND:
            {
                CompositePanel item = new CompositePanel(prev, context, factory);
                next = new AllOfPanel(context, item, factory);
                break;
            }
            case OR:
            {
                CompositePanel item = new CompositePanel(prev, context, factory);
                next = new AtLeastOneCondition(context, item, factory);
                break;
            }
            case NOT:
            
                // NOT toggles. A NotCondition holding exactly one child is unwrapped to that
                // child, and anything else is wrapped in a new NotCondition.
                if ((prev instanceof NotCondition) 
                    && (((NotCondition) prev).children.size() == 1)) 
                {
                    next = (ConditionNode) ((NotCondition) prev).children.get(0);
                } else {
                    CompositePanel item = new CompositePanel(prev, context, factory);
                    next = new NotCondition(context, item, factory);
                }
                
                break;
            // FLATTEN replaces the child with one of its own children. The inner break leaves only
            // the switch, so every child is visited. The last COMPLETE or INCOMPLETE child wins,
            // and the last EMPTY child is used only when none is filled. For example, [EMPTY a,
            // COMPLETE b, EMPTY c] gives b, and [EMPTY a, EMPTY c] gives c.
            case FLATTEN:
                
                next = null;
                
                ConditionNode fallback = null;
                
                // prefer the last non-empty child, else the last empty one
                for (Iterator it = prev.getChildren().iterator(); it.hasNext();) {
                    ConditionNode node = (ConditionNode) it.next();
                    
                    switch (node.getStatus()) {
                        case COMPLETE:
                        case INCOMPLETE:
                            next = node;
                            break;
                        case EMPTY:
                            fallback = node;
                            break;
                    }
                }
                
                next = next != null ? next : fallback;
                break;
            default:
                throw new InternalError("Unknown flavor " + flavor + " in npqlb:cnd");
        }
        
        setChild(next);
        // The status is read again from the new child and pushed to listeners, because the swap
        // can change it without any child event.
        setStatus(getStatus());
    }

    @Override
    public final void onChildUpdate(ConditionNode caller) 
    {
        // The wrapper, not the caller, is passed upward, so listeners above see a stable source
        // across child swaps.
        fireChildChanged(this);
    }

    @Override
    public final void onStatusChanged(CompletionState state) 
    {
        setStatus(state);
    }

    @Override
    public final void call() 
    {
        fireChanged();
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="helper methods">
    
    private void setChild(ConditionNode child) 
    {
        // Listeners are detached from the old child before the reference is overwritten. Otherwise
        // the replaced node would keep sending operator, status and change events to this wrapper.
        panel.removeAll();
        panel.repaint();
        
        if (this.child != null) {
            this.child.removeOperatorListener(this);
            this.child.removeChildListener(this);
            this.child.removeListener(this);
            this.child.removeCallback(this);
        }
        
        this.child = child;
        this.child.addOperatorListener(this);
        this.child.addChildListener(this);
        this.child.addListener(this);
        this.child.addCallback(this);
        
        // The NORTHWEST anchor pins the child to the top-left. revalidate makes Swing recompute
        // the layout after the add.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(this.child.getPanel(), gbc);
        panel.revalidate();
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="delegated implementation">

    @Override
    public final JPanel getPanel() 
    {
        // The panel object never changes, so a parent that holds it keeps working after any number
        // of child swaps.
        return panel;
    }

    @Override
    public final Formula getMode() 
    {
        return child.getMode();
    }

    @Override
    public final void setMode(Formula mode) 
    {
        child.setMode(mode);
    }

    @Override
    public final Formula getAltMode() 
    {
        return child.getAltMode();
    }

    @Override
    public final CompletionState getStatus() 
    {
        return child.getStatus();
    }

    @Override
    public final boolean isValid() 
    {
        return child.isValid();
    }

    @Override
    public final void setHandFilter(BoardState filter) 
    {
        child.setHandFilter(filter);
    }

    @Override
    public final Collection getChildren() 
    {
        return child.getChildren();
    }

    @Override
    public final void setDisabled(boolean disabled) 
    {
        child.setDisabled(disabled);
    }

    // </editor-fold>
    
}
