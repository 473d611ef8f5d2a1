package eldenex.ui.equity3;

import java.util.List;

import javax.swing.JPanel;

import eldenex.ui.board.Panel;
import eldenex.ui.enablement.Enableable;
import eldenex.ui.view.PlayersListener;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;

/**
 * View of the configured players that reports its completion status to listeners and can be
 * enabled or disabled.
 */
public interface StatsView extends PlayersListener, Enableable, Panel {


    JPanel getPanel();

    /**
     * @return the players currently configured in this view.
     */
    List getItems();

    /**
     * Add a status listener.  The status listener will be notified
     * when the status of the stats view changes
     */
    void addListener(StatusListener l);

    /**
     * Gets the status of the stats view.
     */
    CompletionState getStatus();

    void refresh();

}
