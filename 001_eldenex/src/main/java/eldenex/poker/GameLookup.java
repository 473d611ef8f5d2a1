package eldenex.poker;

/** Finds a game by its code. */
public final class GameLookup
{
    private GameLookup()
    {
    }

    /** The game with that code, any case. @throws IllegalArgumentException for an unknown code */
    public static Game lookup(String code)
    {
        for (Game game : GameRegistry.allGames()) {
            if (game.getCode().equalsIgnoreCase(code)) {
                return game;
            }
        }
        throw new IllegalArgumentException("Unknown game '" + code + "'");
    }
}
