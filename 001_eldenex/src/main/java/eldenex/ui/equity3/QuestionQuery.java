/*
 * Shared base for 'What is' query panes such as AverageQuery and HistogramQuery. It stores tag,
 * context and condition, and getStats returns an unfixed selector titled 'What is' with a
 * WhatIsStat preloaded from that condition.
 */
package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.util.Maybe;

abstract class QuestionQuery implements Pane {
	private final Context context;
	private final Formula condition;
	private final String tag;

	QuestionQuery(final String tag, final Context context, final Formula mode) {
		this.context = context;
		this.condition = mode;
		this.tag = tag;
	}

	@Override
	public Maybe<SettingsView> getStats() {
	    final QuestionSelector selector = new QuestionSelector(tag, context, false);
	    selector.setTitle("What is");

	    selector.setSelected(Maybe.<SettingsView> of(new WhatIsStat(context, tag, Maybe.<Formula>of(condition))));
		return Maybe.<SettingsView>of(selector);
	}

}
