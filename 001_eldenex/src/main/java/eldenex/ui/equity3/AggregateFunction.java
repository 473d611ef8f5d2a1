/*
 * Formatter that merges the given stat queries into one and returns the expression the merged
 * query builds.
 */
package eldenex.ui.equity3;

import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.ui.formula.Formatter;
import eldenex.ui.filters.StatQuery;

final class AggregateFunction implements Formatter {
    AggregateFunction(final FrequencyStat freqStat) {
    }

    @Override public String format(final List stats) {
        try {
            return StatQuery.merge(stats).buildExpression();
        } catch (MacroParseException e) {
            throw new InternalError("mbcqe:gq");
        }
    }
}
