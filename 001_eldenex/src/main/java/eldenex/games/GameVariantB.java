/*
 * Exposes OmahaHiLoGame.INSTANCE through a static field; the private constructor blocks instances.
 */
package eldenex.games;

import eldenex.engine.OmahaHiLoGame;
import eldenex.poker.Game;

/** Holder of one game. */
public final class GameVariantB
{
    public static Game game = OmahaHiLoGame.INSTANCE;

    private GameVariantB()
    {
    }
}
