/*
 * Query pane for 'How many players': it holds one histogram expression that counts how many seats
 * satisfy the stats formula and turns that number into a text bucket. The expression is aliased
 * HMP plus the tag for the table renderer and result section, and getStats reopens a
 * PlayerCountStat seeded with the stored condition.
 */
package eldenex.ui.equity3;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.TableSectionRenderer;
import eldenex.ui.report.ResultSectionImpl;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.util.Maybe;

final class PlayerCountQuery implements Pane {
    private final Context context;
    private final String expression;
    private final String alias;
    private final Formula condition;
    private final String label;
    private final String tag;

    PlayerCountQuery(final Formula stats, final BoardState board, final String tag, final Context context, final Formula mode) {
        this.context = context;
        this.condition = mode;
        alias = "HMP" + tag;
        final String comment = " /* How many " + stats.toString() + " */";
        expression = buildHistogramSql(stats, board) + comment + " as " + alias;
        label = "How many players " + stats.toString();
        this.tag = tag;
    }

    @Override public String getTitle() {
        return expression;
    }

    @Override public ViewFactory getModel() {
        return new ResultSectionImpl(label, alias);
    }

    @Override public CellFormatter getView() {
        return new TableSectionRenderer(label, alias);
    }

    @Override public Maybe<SettingsView> getStats() {
        final QuestionSelector selector = new QuestionSelector(this.tag, context, false);
        selector.setTitle("How many players");
        selector.setSelected(Maybe.<SettingsView> of(new PlayerCountStat(context, tag, Maybe.<Formula>of(condition))));
        return Maybe.<SettingsView> of(selector);
    }

    /**
     * Each hand adds a "case when <seat formula> then 1 else 0 end" term; the sum is made text and
     * suffixed, so two seats with one match give the bucket "1 player(s)".
     */
    private static String buildHistogramSql(final Formula stats, final BoardState board) {
        final StringBuilder sb = new StringBuilder();

        sb.append("histogram(toString(\n");

        final List<String> predicates = new LinkedList<String>();
        for (final String seat : board.getEquityData().getHands()) {
            final StringBuilder term = new StringBuilder();
            term.append("  (");
            term.append("case when\n  ");
            // PlayerSeatFunction appends a stat query for this seat to the formula's queries
            // before merging.
            term.append(stats.format(new PlayerSeatFunction(seat)));
            term.append("\n  then 1 else 0 end");
            term.append(")");
            predicates.add(term.toString());
        }
        sb.append(StringUtils.join(predicates.iterator(), "\n  +\n"));
        sb.append("\n) || ' player(s)')");

        return sb.toString();
    }

}
