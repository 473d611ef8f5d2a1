package eldenex.hands;

import java.util.Collection;
import java.util.Collections;

import eldenex.poker.Game;
import eldenex.poker.HandRanking;
import eldenex.util.Maybe;

/** The hand-ranking set of a game: one ranking, key "points". */
public class CsvWriter2
{
    private static final String KEY = "points";
    private static final String DESCRIPTION = "High cards, pairs, suits and connectors";

    private final HandRanking points;

    public CsvWriter2(Game game)
    {
        points = new HandRanking(game);
    }

    /** The ranking keys. */
    public Collection getNames()
    {
        return Collections.singletonList(KEY);
    }

    /** The description of a ranking key (any case); empty when unknown. */
    public Maybe getDescription(String name)
    {
        return KEY.equalsIgnoreCase(name) ? Maybe.of(DESCRIPTION) : Maybe.empty();
    }

    /** The ranking of a key (any case); empty when unknown. */
    public Maybe<HandRanking> getRanking(String name)
    {
        return KEY.equalsIgnoreCase(name) ? Maybe.of(points) : Maybe.<HandRanking>empty();
    }
}
