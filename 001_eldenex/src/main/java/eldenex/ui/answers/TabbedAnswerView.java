/*
 * Keeps the answers of recent runs as tabs, newest at index 0, capped at the stored-run count from
 * the runtime configuration. showResults wraps each new answer list in an AnswerList and places it
 * in a tab. It records the list at the front of history and attaches a TabSelectionListener that
 * reports the list's board state when its tab is selected. display fills only the newest list.
 * While history is empty, the single tab shows a placeholder label, which the first run replaces
 * in place.
 */
package eldenex.ui.answers;

import java.awt.BorderLayout;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.engine.results.OddsResults;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.context.BoardState;
import eldenex.ui.board.Panel;
import eldenex.ui.icons.IconRegistry;
import eldenex.ui.report.ResultView;
import eldenex.ui.view.PlayersListener;

final class TabbedAnswerView implements AnswerView
{
    private final JPanel panel;
    final JTabbedPane tabs;
    private final RuntimeConfig settings;
    /**
     * AnswerList objects, newest first, trimmed to the same cap as the tabs.
     */
    private final Deque history;
    final Panel resultSink;
    final AtomicBoolean ready;
    private final ResultView outputs;
    private final PlayersListener resultHandler;

    TabbedAnswerView(final RuntimeConfig runtimeConfig, final Panel resultPanel, final ResultView outputs, final PlayersListener handler, final JTabbedPane pane)
    {
        this.panel = new JPanel();
        this.panel.setLayout(new BorderLayout());
        this.tabs = new JTabbedPane();
        this.history = new ArrayDeque<AnswerList>();
        this.settings = runtimeConfig;
        // settings must already be set here, because clear adds the placeholder through addTab,
        // which reads the stored-run count.
        this.clear();
        this.panel.add(this.tabs, BorderLayout.CENTER);
        this.resultSink = resultPanel;
        this.ready = new AtomicBoolean(true);
        this.outputs = outputs;
        this.resultHandler = new TabSelectingCallback(this, handler, pane);
    }

    @Override
    public final JPanel getPanel()
    {
        return this.panel;
    }

    @Override
    public final void clear()
    {
        this.history.clear();
        this.tabs.removeAll();
        this.addTab(new JLabel("No answers yet - create a question and click Start"));
    }

    private void addTab(final JComponent component)
    {
        // With a cap of 3 and three tabs open, the oldest tab at index 2 is dropped before the new
        // one is inserted at 0, so the count stays at 3.
        if (this.tabs.getTabCount() == this.settings.getStoredRuns()) {
            this.tabs.removeTabAt(this.tabs.getTabCount() - 1);
        }
        this.tabs.insertTab(null, IconRegistry.getMainIcon(), component, null, 0);
        this.tabs.setSelectedIndex(0);
    }

    @Override
    public final void showResults(final BoardState state, final List answers)
    {
        // Suppresses tab listener reports while tabs are inserted and selected below.
        this.ready.set(false);
        final AnswerList answerList = new AnswerList(answers, this.resultHandler, state, this.outputs);
        // An empty history means tab 0 still holds the placeholder, so that tab is replaced
        // instead of kept beside the first run.
        if (this.history.size() == 0) {
            this.tabs.setComponentAt(0, answerList.getPanel());
        }
        else {
            this.addTab(answerList.getPanel());
        }
        if (this.history.size() == this.settings.getStoredRuns()) {
            this.history.removeLast();
        }
        this.history.addFirst(answerList);
        this.tabs.addChangeListener(new TabSelectionListener(this, answerList.getPanel(), state));
        this.ready.set(true);
    }

    @Override
    public final void fireStateChanged()
    {
        // Calls each listener directly, so the selected tab's listener reports to the result sink
        // and the listeners of evicted tabs remove themselves.
        for (final ChangeListener changeListener : this.tabs.getChangeListeners()) {
            changeListener.stateChanged(new ChangeEvent(this.tabs));
        }
    }

    @Override
    public final void display(final OddsResults results)
    {
        ((AnswerList) this.history.peekFirst()).refresh(results);
    }

    @Override
    public final void setDisabled(final boolean disabled)
    {
        this.tabs.setEnabled(!disabled);
        for (final AnswerList answerList : (Deque<AnswerList>) this.history) {
            answerList.setDisabled(disabled);
        }
    }
}
