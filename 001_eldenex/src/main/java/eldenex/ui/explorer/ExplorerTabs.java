/*
 * Builds the explorer's tabbed panel, putting each explorer view in its own scrollable tab. Every
 * view is kept twice: in a list that reset and resultChanged walk in tab order, and in viewsByTab
 * under its tab index so TabChangeListener can find it. Only the first tab's view is loaded at
 * construction and the rest are cancelled. After that, TabChangeListener loads the view of the
 * selected tab and cancels the others. resultChanged sends each new board state to every view and
 * keeps it in lastState, so a tab opened later can be given the latest state.
 */
package eldenex.ui.explorer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import eldenex.ui.context.BoardState;
import eldenex.ui.board.Panel;
import eldenex.util.Maybe;

final class ExplorerTabs implements Panel {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final Collection views = new ArrayList();
    /**
     * Package-private because TabChangeListener walks this map to load or cancel views by tab
     * index.
     */
    final Map viewsByTab = new HashMap();
    /**
     * Empty until the first resultChanged call, so a tab switched to before then is loaded with no
     * state to show.
     */
    Maybe lastState = Maybe.empty();

    ExplorerTabs() {
        JTabbedPane tabs = new JTabbedPane();
        // Only "Counts" passes true, so it is the only view loaded before any tab switch.
        this.addTab(tabs, "Counts", new TextPanel(), true);
        this.addTab(tabs, "Show Hands", new ShowHandsPanel(), false);
        this.addTab(tabs, "Rankings", new RankingsPanel(), false);
        this.addTab(tabs, "Translation", new TranslationPanel(), false);
        this.addTab(tabs, "5-Card Hand Types", new HandTypePanel(), false);
        this.addTab(tabs, "Flop Categories", new FlopHandCategoryPanel(), false);
        this.addTab(tabs, "Straight Outs", new StraightOutsPanel(), false);
        this.addTab(tabs, "Flush Draws", new FlushPanel(), false);
        this.addTab(tabs, "Nut Hi", new HighNutPanel(), false);
        this.addTab(tabs, "Nut Hi Outs", new HighNutOutsPanel(), false);
        this.addTab(tabs, "Nut Lo", new LowNutPanel(), false);
        this.addTab(tabs, "Nut Lo Outs", new LowNutOutsPanel(), false);
        // The listener is added after every tab exists, so the tabs added above do not trigger it.
        tabs.addChangeListener(new TabChangeListener(this, tabs));
        panel.add(tabs, BorderLayout.CENTER);
    }

    private void addTab(JTabbedPane tabPane, String name, ExplorerView view, boolean loadFirst) {
        // The key is read before the tab is added, so it equals the new tab's index: "Counts" gets
        // 0, "Show Hands" 1, and so on up to 11 for "Nut Lo Outs".
        viewsByTab.put(tabPane.getTabCount(), view);
        tabPane.add(name, new JScrollPane(view.getPanel()));
        if (loadFirst) {
            view.load();
        }
        else {
            view.cancel();
        }
        this.views.add(view);
    }

    final JPanel getPanel() {
        return panel;
    }

    final void reset() {
        for (ExplorerView view : (Collection<ExplorerView>) this.views) {
            view.reset();
        }

    }

    public final void resultChanged(BoardState state) {
        for (ExplorerView view : (Collection<ExplorerView>) this.views) {
            view.resultChanged(state);
        }

        // Recorded after the views are updated; TabChangeListener passes this state to a view when
        // its tab is selected.
        lastState = Maybe.of(state);
    }
}
