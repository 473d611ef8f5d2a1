/*
 * Exposes OmahaHighGame.INSTANCE through a static field; the private constructor blocks instances.
 */
package eldenex.games;

import eldenex.engine.OmahaHighGame;
import eldenex.poker.Game;

/** Holder of one game. */
public final class GameVariantA
{
    public static Game game = OmahaHighGame.INSTANCE;

    private GameVariantA()
    {
    }
}
