package eldenex.poker;

import eldenex.hands.HandRange;

/** A game's parser and validator for one syntax. */
public class GameVariant
{
    /** The parser of that game for that syntax ("generic" or "classic", any case). */
    public GameVariant(Game game, String syntax)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    /** For the board and dead-card filters. */
    protected GameVariant()
    {
    }

    public boolean isValid(String text)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public String translate(String text)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public HandRange handRange(String pattern)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }
}
