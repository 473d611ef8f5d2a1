/*
 * Wraps equity data that has passed the situation checks, along with an optional where clause and
 * condition, and answers the board-state questions from them. Construction is the check: if it
 * fails, no instance exists. toQuery turns the data back into query text.
 */
package eldenex.ui.result;

import java.util.List;
import java.util.Objects;

import eldenex.core.EquityFormatter;
import eldenex.engine.equity.Dealer;
import eldenex.engine.equity.EquityData;
import eldenex.poker.Game;
import eldenex.ui.context.BoardState;
import eldenex.ui.formula.Formula;
import eldenex.util.Maybe;

/** A situation that passes the situation checks. */
public final class CompleteBoardState implements BoardState
{
    private final EquityData data;
    private final Maybe<String> where;
    private final Maybe<Formula> condition;

    /** @throws eldenex.poker.HandParseException when the situation fails a check (Dealer runs them) */
    public CompleteBoardState(EquityData data, Maybe<String> where, Maybe<Formula> condition, List<String> cardKeys)
    {
        this.data = data;
        this.where = where;
        this.condition = condition;
        // The Dealer is built only for the checks its constructor runs and is then dropped.
        new Dealer(data);
    }

    public boolean isValid()
    {
        return true;
    }

    public String getErrorMessage()
    {
        return null;
    }

    public Game getGame()
    {
        return data.getGame();
    }

    public String getGameType()
    {
        return data.getSyntax();
    }

    public EquityData getEquityData()
    {
        return data;
    }

    public List getHands()
    {
        return data.getHands();
    }

    public String toQuery(List<String> selectors)
    {
        // Selectors are joined with a comma and line break, so for ["a", "b"] the text starts
        // "select a,\nb\n". The formatted data follows, then the where clause on its own line when
        // present.
        return "select " + String.join(",\n", selectors) + "\n" + EquityFormatter.format(data)
                + (where.isPresent() ? "\n" + where.get() : "");
    }

    public Maybe<String> getWhere()
    {
        return where;
    }

    public Maybe getCondition()
    {
        return condition;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CompleteBoardState)) {
            return false;
        }
        CompleteBoardState other = (CompleteBoardState) o;
        // The condition takes no part in equality, and hashCode uses the same two fields, so equal
        // states hash alike.
        return data.equals(other.data) && where.equals(other.where);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(data, where);
    }
}
