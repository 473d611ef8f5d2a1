/*
 * Query pane for a 'How often' question. It keeps the count expression built by FrequencyStat,
 * exposes it aliased as COUNT plus the tag, and shows the result as a percentage in both the
 * PercentSection model and the PercentFormatter view. getStats builds an editor for the same
 * question from the stored condition.
 */
package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.PercentFormatter;
import eldenex.ui.report.PercentSection;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.util.Maybe;

final class FrequencyQuery implements Pane {
    private final String expression;
    private final String alias;
    private final Formula condition;
    private final String label;
    private final Context context;
    private final String tag;

    FrequencyQuery(final String countQuery, final String tag, final String label, final Context context, final Formula mode) {
        this.expression = countQuery;
        // The alias links title, model and view: tag "2" gives COUNT2 and a title of "<expression>
        // as COUNT2".
        this.alias = "COUNT" + tag;
        this.label = label;
        this.tag = tag;
        this.context = context;
        this.condition = mode;
    }

    @Override
    public String getTitle() {
        return this.expression + " as " + this.alias;
    }

    @Override
    public ViewFactory getModel() {
        return new PercentSection(this.alias, this.label);
    }

    @Override
    public CellFormatter getView() {
        return new PercentFormatter(this.alias, this.label);
    }

	@Override
	public Maybe<SettingsView> getStats() {
		// The selector is unfixed and preselected with a FrequencyStat seeded from the stored
		// condition, so the editor reopens on it.
		final QuestionSelector selector = new QuestionSelector(tag, context, false);
		selector.setTitle("How often");
       selector.setSelected(Maybe.<SettingsView> of(new FrequencyStat(context, tag, Maybe.<Formula>of(condition))));
        return Maybe.<SettingsView>of(selector);
	}
}
