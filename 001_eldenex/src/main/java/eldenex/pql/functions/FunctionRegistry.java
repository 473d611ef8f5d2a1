package eldenex.pql.functions;

import eldenex.poker.Game;

/** The PQL functions available per game. */
public final class FunctionRegistry
{
    public static final FunctionRegistry INSTANCE = new FunctionRegistry();

    /** @return null when the function does not exist for the game */
    public Object find(String name, Game game)
    {
        throw new UnsupportedOperationException("Engine part 4");
    }
}
