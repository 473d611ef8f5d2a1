/*
 * Formatter used once per seat by PerPlayerFrequencyQuery: a stat query set to the seat goes
 * first, the given stat queries follow in order, and the merged list's built expression is
 * returned.
 */
package eldenex.ui.equity3;

import java.util.LinkedList;
import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.ui.formula.Formatter;
import eldenex.ui.filters.StatQuery;

final class SeatAggregateFunction implements Formatter {
    private String seat;

    SeatAggregateFunction(final String seat) {
        this.seat = seat;
    }
    @Override public String format(final List stats) {
        final List<StatQuery> fullList = new LinkedList<StatQuery>();

        final StatQuery item = new StatQuery(seat);
        item.setPlayer(seat);
        fullList.add(item);

        // Each element is cast to StatQuery; a list holding anything else fails here with a
        // ClassCastException.
        for (final StatQuery existing : (List<StatQuery>) stats) {
            fullList.add(existing);
        }

        try {
            return StatQuery.merge(fullList).buildExpression();
        } catch (MacroParseException e) {
            throw new InternalError("MBHODEPE:cbefp");
        }
    }
}
