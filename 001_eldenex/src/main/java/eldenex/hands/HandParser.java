package eldenex.hands;

import java.util.List;

import eldenex.poker.Game;

/** The Hold'em range parser and formatter. */
public final class HandParser
{
    public static final HandParser INSTANCE = new HandParser();

    private HandParser()
    {
    }

    public List parse(String[] texts)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public List parse(String syntax, String[] texts)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public String format(String syntax, HandRange range)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public static String format(Game game, HandRange range, long deadMask)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public Game getContext()
    {
        throw new UnsupportedOperationException("Engine part 1");
    }
}
