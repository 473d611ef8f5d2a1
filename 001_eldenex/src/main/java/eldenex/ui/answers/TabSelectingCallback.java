/*
 * Wraps a PlayersListener so that, after forwarding the answer list, it switches the tabbed pane
 * back to its first tab.
 */
package eldenex.ui.answers;

import java.util.List;

import javax.swing.JTabbedPane;

import eldenex.ui.view.PlayersListener;

final class TabSelectingCallback implements PlayersListener
{
    private PlayersListener target;
    private JTabbedPane tabs;

    TabSelectingCallback(final TabbedAnswerView owner, final PlayersListener target, final JTabbedPane pane)
    {
        this.target = target;
        this.tabs = pane;
    }

    @Override
    public final void setPlayers(final List list)
    {
        this.target.setPlayers(list);
        // Runs after forwarding, so the tab switch follows the target's update.
        this.tabs.setSelectedIndex(0);
    }
}
