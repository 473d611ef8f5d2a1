package eldenex.poker;

import java.util.Collections;

/** Game constants. */
public final class GameTypes
{
    /** No game: outside the registry, code "none". */
    public static final Game NONE = new Game("none", "None", 2, true, false, false, Collections.emptyList())
    {
    };

    private GameTypes()
    {
    }
}
