/*
 * Formatter used once per seat by PlayerCountQuery: it copies the given stat queries, appends a
 * stat query for the seat with its player set to that seat, then merges them and returns the built
 * expression.
 */
package eldenex.ui.equity3;

import java.util.LinkedList;
import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.ui.formula.Formatter;
import eldenex.ui.filters.StatQuery;

final class PlayerSeatFunction implements Formatter {
    private String seat;

    PlayerSeatFunction(final String seat) {
        this.seat = seat;
    }
    @Override public String format(final List stats) {
        final List<StatQuery> fullList = new LinkedList<StatQuery>();
        // Copying into a new list leaves the caller's list without the added seat query.
        fullList.addAll(stats);

        final StatQuery item = new StatQuery(seat);
        item.setPlayer(seat);
        fullList.add(item);
        try {
            return StatQuery.merge(fullList).buildExpression();
        } catch (MacroParseException e) {
            throw new InternalError("MBHMPE:copp");
        }
    }
}
