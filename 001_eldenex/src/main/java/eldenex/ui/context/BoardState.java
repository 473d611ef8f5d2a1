package eldenex.ui.context;

import java.util.List;

import eldenex.engine.equity.EquityData;
import eldenex.poker.Game;
import eldenex.util.Maybe;

/** The situation entered in the input panel, valid or not. */
public interface BoardState
{
    boolean isValid();

    String getErrorMessage();

    Game getGame();

    /** The syntax token, "Generic" or "Classic". */
    String getGameType();

    EquityData getEquityData();

    /** The keys of the players with a hand, in field order. */
    List getHands();

    /** A whole PQL statement with these selectors. */
    String toQuery(List<String> selectors);

    /** "where ..." when a requirement is set. */
    Maybe<String> getWhere();

    /** The requirement's Formula. */
    Maybe getCondition();
}
