package eldenex.poker;

import java.util.ArrayList;
import java.util.List;

import eldenex.hands.CsvWriter2;
import eldenex.util.Maybe;

/** A poker game: one instance per game. */
public abstract class Game
{
    private final String code;
    private final String name;
    private final int cardCount;
    private final boolean hi;
    private final boolean lo;
    private final boolean classic;
    private final List streets;
    private volatile String syntax = "generic";
    private CsvWriter2 rankings;

    /**
     * @param classic whether the classic syntax is offered besides the generic one
     * @param streets the street names of the explorer (String)
     */
    protected Game(String code, String name, int cardCount, boolean hi, boolean lo, boolean classic, List streets)
    {
        this.code = code;
        this.name = name;
        this.cardCount = cardCount;
        this.hi = hi;
        this.lo = lo;
        this.classic = classic;
        this.streets = streets;
    }

    public String getCode()
    {
        return code;
    }

    /** The display name. */
    @Override
    public String toString()
    {
        return name;
    }

    /** Hole cards (stud: 3). */
    public int cardCount()
    {
        return cardCount;
    }

    /** The parser of this game for "generic" or "classic" (any case). */
    public GameVariant getVariant(String syntax)
    {
        checkSyntax(syntax);
        return new GameVariant(this, syntax);
    }

    private void checkSyntax(String syntax)
    {
        if (!"generic".equalsIgnoreCase(syntax) && !("classic".equalsIgnoreCase(syntax) && classic)) {
            throw new IllegalArgumentException("Unknown syntax '" + syntax + "' for " + name);
        }
    }

    /** One HandRange per text. */
    public List parseRanges(String syntax, String[] texts)
    {
        GameVariant variant = getVariant(syntax);
        List result = new ArrayList();
        for (String text : texts) {
            result.add(variant.handRange(text));
        }
        return result;
    }

    /** One HandRange per text, in the syntax set by setSyntax. */
    public List parseRanges(String[] texts)
    {
        return parseRanges(syntax, texts);
    }

    public boolean hasHi()
    {
        return hi;
    }

    public boolean hasLo()
    {
        return lo;
    }

    public boolean hasScoop()
    {
        return hi && lo;
    }

    public boolean allowsLoBoard()
    {
        return hi && lo && this instanceof Hand2;
    }

    public boolean hasHiRating()
    {
        return hi;
    }

    public boolean hasLoRating()
    {
        return lo;
    }

    public List getStreets()
    {
        return new ArrayList(streets);
    }

    /** The ranking set (hands.CsvWriter2); empty when the game has none. */
    public Maybe getRankings()
    {
        if (!(this instanceof Hand2)) {
            return Maybe.empty();
        }
        synchronized (this) {
            if (rankings == null) {
                rankings = new CsvWriter2(this);
            }
            return Maybe.of(rankings);
        }
    }

    public void setSyntax(String syntax)
    {
        checkSyntax(syntax);
        this.syntax = syntax;
    }
}
