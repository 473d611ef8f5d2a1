package eldenex.pql.eval;

import java.util.HashMap;
import java.util.Map;

import eldenex.engine.equity.Dealer;
import eldenex.engine.equity.EquityData;
import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.Hand2;

/** The checked from clause of a query: game, syntax, players, board and dead cards. */
public final class Situation
{
    public final EquityData data;
    public final Game game;
    public final String syntax;
    public final Dealer dealer;
    public final String[] keys;
    public final long boardMask;
    public final long deadMask;
    /** True for the board games (Hand2), false for stud. */
    public final boolean boardGame;
    private final Map<String, HandRange> ranges = new HashMap<String, HandRange>();

    /** Runs the situation checks (HandParseException). */
    public Situation(EquityData data)
    {
        this.data = data;
        this.game = data.getGame();
        this.syntax = data.getSyntax();
        this.dealer = new Dealer(data);
        this.keys = data.getHands().toArray(new String[0]);
        this.boardMask = CardDeck.parseMask(data.getBoard());
        this.deadMask = CardDeck.parseMask(data.getDeadCards());
        this.boardGame = game instanceof Hand2;
    }

    /** Index of the player with that key, ignoring case; -1 when none. */
    public int playerIndex(String name)
    {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** A range text parsed for the game and syntax of the query (HandParseException). */
    public synchronized HandRange parseRange(String text)
    {
        HandRange range = ranges.get(text);
        if (range == null) {
            range = (HandRange) game.parseRanges(syntax, new String[] { text }).get(0);
            ranges.put(text, range);
        }
        return range;
    }

    /** Cards dealt at showdown: 5 board cards, or 7 stud cards. */
    public int lastStreet()
    {
        return boardGame ? 5 : 7;
    }
}
