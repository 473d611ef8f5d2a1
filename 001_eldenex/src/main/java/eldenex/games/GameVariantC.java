/*
 * Exposes StudGames.STUD_HI through a static field; the private constructor blocks instances.
 */
package eldenex.games;

import eldenex.engine.StudGames;
import eldenex.poker.Game;

/** Holder of one game. */
public final class GameVariantC
{
    public static Game game = StudGames.STUD_HI;

    private GameVariantC()
    {
    }
}
