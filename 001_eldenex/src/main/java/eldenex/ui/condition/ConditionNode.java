/*
 * Declares the contract for every node in the condition tree. A node exposes its Swing panel, its
 * children, its validity and completion status, and a Formula mode. It offers add/remove pairs for
 * four listener kinds. It also extends ChildListener, OperatorHandler and Enableable, so a node
 * can receive child updates and operator requests itself.
 */
package eldenex.ui.condition;

import java.util.Collection;

import javax.swing.JPanel;

import eldenex.ui.events.Callback;
import eldenex.ui.enablement.Enableable;
import eldenex.ui.formula.Formula;
import eldenex.ui.context.BoardState;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

public interface ConditionNode extends ChildListener, OperatorHandler, Enableable
{
    
    public JPanel getPanel();
    public Collection getChildren();
    
    public boolean isValid();
    public CompletionState getStatus();
    
    public Formula getMode();
    public void setMode(Formula mode);
    public Formula getAltMode();
    
    /**
     * CompositePanel registers on all four listener kinds and later removes each one when it swaps
     * children.
     */
    public void addCallback(Callback callback);
    public void removeCallback(Callback callback);
    public void addChildListener(ChildListener listener);
    public void removeChildListener(ChildListener listener);
    public void addOperatorListener(OperatorHandler listener);
    public void removeOperatorListener(OperatorHandler listener);
    public void addListener(StatusListener callback);
    public void removeListener(StatusListener callback);

    public void setHandFilter(BoardState board);
    
}
