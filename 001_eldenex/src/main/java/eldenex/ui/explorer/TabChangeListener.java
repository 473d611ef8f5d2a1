/*
 * Runs on each tab selection: finds every view in the owner's viewsByTab, loads the one whose
 * index matches the selected tab and cancels all the others. The newly loaded view is given the
 * owner's last board state if there is one, so it shows data for the current board without waiting
 * for the next resultChanged call.
 */
package eldenex.ui.explorer;

import java.util.Iterator;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.ui.context.BoardState;

final class TabChangeListener implements ChangeListener {
    private JTabbedPane tabs;
    private ExplorerTabs owner;

    TabChangeListener(ExplorerTabs explorer, JTabbedPane tabs) {
        this.owner = explorer;
        this.tabs = tabs;
    }

    public final void stateChanged(ChangeEvent event) {
        int selectedIndex = tabs.getSelectedIndex();
        Iterator iterator = owner.viewsByTab.keySet().iterator();

        while (iterator.hasNext()) {
            // Keys are the tab indexes recorded by ExplorerTabs.addTab.
            int tabIndex = (Integer) iterator.next();
            ExplorerView view = (ExplorerView) owner.viewsByTab.get(tabIndex);
            if (selectedIndex == tabIndex) {
                view.load();
                // If no state has arrived yet, the view is loaded but gets no state.
                if (owner.lastState.isPresent()) {
                    view.resultChanged((BoardState) owner.lastState.get());
                }
            }
            else {
                view.cancel();
            }
        }

    }
}
