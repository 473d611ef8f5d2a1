/*
 * Settings view for a 'How often' question that wraps a condition panel and forwards listener,
 * status, board, panel and disable calls to it. Once the condition is complete, getSummary builds
 * a FrequencyQuery whose label comes from the mode and whose count expression comes from the alt
 * mode formatted with AggregateFunction.
 */
package eldenex.ui.equity3;

import javax.swing.JPanel;

import eldenex.ui.condition.ConditionNode;
import eldenex.ui.condition.ConditionPanel;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;
import eldenex.util.Maybe;

final class FrequencyStat implements SettingsView {
    private final ConditionNode delegate;
    private final Context context;
    private final String tag;

    FrequencyStat(final Context context, final String tag) {
        this(context, tag, Maybe.<Formula> empty());
    }

    FrequencyStat(final Context context, final String tag, final Maybe<Formula> mode) {
        this.context = context;
        // With a mode the panel is created from that formula, as when FrequencyQuery.getStats
        // reopens a question; otherwise a default panel is created.
        if (mode.isPresent()) {
        	delegate = ConditionPanel.createWithMode(context, mode.get());
        } else {
        	delegate = ConditionPanel.create(context);
        }
        this.tag = tag;
    }

    @Override public void addListener(final StatusListener listener) {
        delegate.addListener(listener);
    }

    @Override public CompletionState getStatus() {
        return delegate.getStatus();
    }

    @Override public void setBoardState(final BoardState board) {
        delegate.setHandFilter(board);
    }

    @Override public JPanel getPanel() {
        return delegate.getPanel();
    }

    @Override public Maybe<Pane> getSummary() {
        // Any status short of COMPLETE yields no pane.
        if (this.getStatus() != CompletionState.COMPLETE) {
            return Maybe.<Pane> empty();
        }
        final String label = "How often do(es)\n" + delegate.getMode().toString();
        final String expression = "count(" + delegate.getAltMode().format(new AggregateFunction(this)) + ") /* How often " + delegate.getMode().toString() + " */";
        return Maybe.<Pane> of(new FrequencyQuery(expression, tag, label, context, delegate.getMode()));
    }

    @Override public void setDisabled(final boolean disabled) {
        delegate.setDisabled(disabled);
    }
}
