/*
 * Query pane for 'How often each player'. For each hand in the board's equity data it builds a
 * count expression tied to that seat and aliased per player. These are joined into one title, and
 * a map from upper-cased seat name to alias lets the mapped view and model find each player's
 * value.
 */
package eldenex.ui.equity3;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import eldenex.engine.equity.EquityData;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.formula.Formula;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.MappedTextRenderer;
import eldenex.ui.report.MappedViewFactory;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.util.Maybe;

final class PerPlayerFrequencyQuery implements Pane {

    private final String expression;
    private final Context context;
    private final String label;
    private final String tag;
    private final Formula condition;
    /**
     * Filled once in the constructor, one entry per seat, and read by getView and getModel.
     */
    private final Map<String, String> aliasesByPlayer = new HashMap<String, String>();

    PerPlayerFrequencyQuery(final Formula stats, final BoardState board, final String tag, final Context context, final Formula mode) {
        final EquityData data = board.getEquityData();
        final Collection<String> expressions = new LinkedList<String>();
        for (final String seat : data.getHands()) {
            final String labelUC = seat.toUpperCase();
            // Seat "a" with tag "4" gives alias A_HOEP_4.
            final String alias = labelUC + "_HOEP_" + tag;
            aliasesByPlayer.put(labelUC, alias);
            final StringBuilder sb = new StringBuilder();
            sb.append("count(");
            // SeatAggregateFunction puts a stat query set to this seat ahead of the formula's own
            // queries before merging.
            sb.append(stats.format(new SeatAggregateFunction(seat)));
            sb.append(" /* How often " + stats.toString() + " */");
            sb.append(")");
            sb.append(" as ").append(alias);
            expressions.add(sb.toString());
        }
        // Per-seat expressions are joined with a comma and newline; with no hands the title is an
        // empty string.
        this.expression = StringUtils.join(expressions.iterator(), ",\n");
        this.label = "How often each player " + stats.toString();
        this.tag = tag;
        this.context = context;
        this.condition = mode;
    }

    @Override public Maybe<SettingsView> getStats() {
        final QuestionSelector selector = new QuestionSelector(tag, context, false);
        selector.setTitle("How often each player");
        selector.setSelected(Maybe.<SettingsView> of(new PerPlayerFrequencyStat(context, tag, Maybe.<Formula>of(condition))));
        return Maybe.<SettingsView> of(selector);
    }

    @Override public CellFormatter getView() {
        return new MappedTextRenderer(aliasesByPlayer, label);
    }

    @Override public ViewFactory getModel() {
        return new MappedViewFactory(label, aliasesByPlayer);
    }

    @Override public String getTitle() {
        return this.expression;
    }
}
