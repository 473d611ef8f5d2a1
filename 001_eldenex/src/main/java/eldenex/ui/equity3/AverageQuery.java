/*
 * Query pane for a 'What is' question whose result is shown as an average. It aliases the
 * expression as AVG plus the tag, gives a CountSection model and an AverageStatsOutput view, and
 * takes getStats from QuestionQuery.
 */
package eldenex.ui.equity3;

import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.report.CountSection;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;

final class AverageQuery extends QuestionQuery implements Pane {
    private final String expression;
    /**
     * AverageStatsOutput reads alias and label directly; tag "3" gives alias AVG3, the key it
     * looks up in the results.
     */
    final String alias;
    final String label;

    AverageQuery(final String countQuery, final String tag, final String label, final Formula mode, final Context context) {
    	super(tag, context, mode);
        this.alias = "AVG" + tag;
        this.expression = countQuery + " as " + this.alias;
        this.label = label;
    }

    @Override
    public String getTitle() {
        return this.expression;
    }

    @Override
    public ViewFactory getModel() {
        return new CountSection(alias, label);
    }

	@Override public CellFormatter getView() {
		return new AverageStatsOutput(this);
	}
}
