/*
 * Exposes StudGames.STUD_HILO through a static field; the private constructor blocks instances.
 */
package eldenex.games;

import eldenex.engine.StudGames;
import eldenex.poker.Game;

/** Holder of one game. */
public final class GameVariantD
{
    public static Game game = StudGames.STUD_HILO;

    private GameVariantD()
    {
    }
}
