package eldenex.engine.equity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.GameLookup;
import eldenex.util.KeyValue;

/**
 * A situation: game, syntax, board, dead cards and one hand text per player. Texts are kept as
 * given and parsed when asked.
 */
public final class EquityData
{
    private final List<KeyValue<String, String>> entries;
    private final Game game;
    private final String board;
    private final String dead;
    private final String syntax;

    /**
     * @param entries KeyValue(player key, hand text), in order
     * @throws IllegalArgumentException for an unknown game or syntax, or a repeated key
     */
    public EquityData(List entries, String gameCode, String board, String dead, String syntax)
    {
        this.game = GameLookup.lookup(gameCode);
        game.getVariant(syntax);
        this.entries = new ArrayList<KeyValue<String, String>>(entries);
        Set<String> keys = new HashSet<String>();
        for (KeyValue<String, String> entry : this.entries) {
            if (!keys.add(entry.getKey())) {
                throw new IllegalArgumentException("Player '" + entry.getKey() + "' appears twice");
            }
        }
        this.board = board == null ? "" : board;
        this.dead = dead == null ? "" : dead;
        this.syntax = syntax;
    }

    public Game getGame()
    {
        return game;
    }

    public String getSyntax()
    {
        return syntax;
    }

    public String getBoard()
    {
        return board;
    }

    public String getDeadCards()
    {
        return dead;
    }

    public int getBoardCount()
    {
        return CardDeck.parseCards(board).length;
    }

    public int getDeadCount()
    {
        return CardDeck.parseCards(dead).length;
    }

    /** The player keys, in entry order. */
    public ArrayList<String> getHands()
    {
        ArrayList<String> keys = new ArrayList<String>();
        for (KeyValue<String, String> entry : entries) {
            keys.add(entry.getKey());
        }
        return keys;
    }

    public int getHandCount()
    {
        return entries.size();
    }

    /** The hand text of that player, as given; null for an unknown key. */
    public String getRange(String key)
    {
        for (KeyValue<String, String> entry : entries) {
            if (entry.getKey().equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** @throws eldenex.poker.HandParseException when the text does not parse */
    public HandRange parseRange(String key)
    {
        return (HandRange) game.parseRanges(syntax, new String[] { getRange(key) }).get(0);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof EquityData)) {
            return false;
        }
        EquityData other = (EquityData) o;
        return game == other.game && syntax.equalsIgnoreCase(other.syntax) && board.equals(other.board)
                && dead.equals(other.dead) && entries.toString().equals(other.entries.toString());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(game, syntax.toLowerCase(), board, dead, entries.toString());
    }
}
