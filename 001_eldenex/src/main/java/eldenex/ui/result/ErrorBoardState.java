/*
 * Keeps the raw inputs of a situation that failed to parse, together with the parse exception.
 * Game, syntax, card keys and the error message can be read. Asking for equity data or a query
 * rethrows the stored exception, and where and condition are empty.
 */
package eldenex.ui.result;

import java.util.List;
import java.util.Objects;

import eldenex.engine.equity.EquityData;
import eldenex.poker.Game;
import eldenex.poker.HandParseException;
import eldenex.ui.context.BoardState;
import eldenex.util.Maybe;

/** A situation that does not parse; only game, syntax and hands can be asked of it. */
public final class ErrorBoardState implements BoardState
{
    private final List<String> cardKeys;
    private final List<String> handTexts;
    private final String syntax;
    private final Game game;
    private final HandParseException error;

    public ErrorBoardState(List<String> cardKeys, List<String> handTexts, String syntax, Game game, HandParseException error)
    {
        this.cardKeys = cardKeys;
        this.handTexts = handTexts;
        this.syntax = syntax;
        this.game = game;
        this.error = error;
    }

    public boolean isValid()
    {
        return false;
    }

    public String getErrorMessage()
    {
        return error.getMessage();
    }

    public Game getGame()
    {
        return game;
    }

    public String getGameType()
    {
        return syntax;
    }

    public EquityData getEquityData()
    {
        // Throwing the stored exception needs no throws clause here, so HandParseException is
        // unchecked, and every call rethrows the same instance.
        throw error;
    }

    public List getHands()
    {
        // Returns the card keys, not the hand texts.
        return cardKeys;
    }

    public String toQuery(List<String> selectors)
    {
        throw error;
    }

    public Maybe<String> getWhere()
    {
        return Maybe.empty();
    }

    public Maybe getCondition()
    {
        return Maybe.empty();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ErrorBoardState)) {
            return false;
        }
        ErrorBoardState other = (ErrorBoardState) o;
        // Game is compared by identity, the other fields by value, and the exception only through
        // its message. hashCode uses a subset of these fields, so equal states still hash alike.
        return game == other.game && Objects.equals(syntax, other.syntax) && cardKeys.equals(other.cardKeys)
                && handTexts.equals(other.handTexts)
                && Objects.equals(getErrorMessage(), other.getErrorMessage());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(syntax, handTexts, getErrorMessage());
    }
}
