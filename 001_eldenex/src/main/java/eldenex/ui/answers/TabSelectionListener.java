/*
 * Tells the result sink which board state is current whenever the tab holding its answer panel
 * becomes selected.
 */
package eldenex.ui.answers;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.ui.context.BoardState;

final class TabSelectionListener implements ChangeListener
{
    private JPanel panel;
    private BoardState state;
    private TabbedAnswerView owner;

    TabSelectionListener(final TabbedAnswerView owner, final JPanel panel, final BoardState state)
    {
        this.owner = owner;
        this.panel = panel;
        this.state = state;
    }

    @Override
    public final void stateChanged(final ChangeEvent event)
    {
        // Once the panel's tab has been evicted, the listener detaches itself from the tabbed pane
        // and reports nothing.
        if (this.owner.tabs.indexOfComponent(this.panel) == -1) {
            this.owner.tabs.removeChangeListener(this);
            return;
        }
        // ready is false while TabbedAnswerView.showResults is rearranging tabs, so those
        // selection changes notify nothing.
        if (this.owner.ready.get() && this.owner.tabs.getSelectedComponent() == this.panel) {
            this.owner.resultSink.resultChanged(this.state);
        }
    }
}
