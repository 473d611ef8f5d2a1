/*
 * Settings view for a 'What is' question, built on a SequencePanel whose items are the conditions
 * ConditionFactory builds for the board. When complete, getSummary formats the alt mode with
 * WhatIsFunction and picks the pane by the resulting text: a HistogramQuery if it contains
 * "histogram", else an AverageQuery, both labelled from the mode.
 */
package eldenex.ui.equity3;

import java.util.Collection;

import eldenex.ui.condition.SequencePanel;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.filters.ConditionFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusLabel;
import eldenex.util.Maybe;

final class WhatIsStat extends SequencePanel implements SettingsView {
    private final Context context;
    private final String tag;

    public WhatIsStat(final Context context, final String tag) {
        this(context, tag, Maybe.<Formula> empty());
    }

    WhatIsStat(final Context context, final String tag, final Maybe<Formula> formula) {
        super(context, new StatusLabel());
        this.tag = tag;
        this.context = context;
        this.addListener(operatorControl);
        // A given formula preloads the sequence, as when QuestionQuery.getStats reopens a
        // question.
        if (formula.isPresent()) {
       		setMode(formula.get());
        }
    }

    @Override protected Collection getItems(final BoardState board) {
        return ConditionFactory.INSTANCE.buildConditions(board);
    }

    @Override public void setBoardState(final BoardState board) {
        this.setHandFilter(board);
    }

    @Override public Maybe<Pane> getSummary() {
        if (this.getStatus() != CompletionState.COMPLETE) {
            return Maybe.<Pane> empty();
        }
        final String modeString = this.getMode().toString();
		final String label = "What is \n" + modeString;
        final String expression = this.getAltMode().format(new WhatIsFunction(this, modeString));
        // The check is a plain substring test on the whole text, the appended comment included.
        if (expression.contains("histogram")) {
            return Maybe.<Pane> of(new HistogramQuery(expression, tag, label, getMode(), context));
        } else {
            return Maybe.<Pane> of(new AverageQuery(expression, tag, label, getMode(), context));
        }
    }

}
