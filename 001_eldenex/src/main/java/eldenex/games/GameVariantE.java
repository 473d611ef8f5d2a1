/*
 * Exposes StudGames.RAZZ through a static field; the private constructor blocks instances.
 */
package eldenex.games;

import eldenex.engine.StudGames;
import eldenex.poker.Game;

/** Holder of one game. */
public final class GameVariantE
{
    public static Game game = StudGames.RAZZ;

    private GameVariantE()
    {
    }
}
