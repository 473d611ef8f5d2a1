/*
 * Exposes BoardGame.HOLDEM through a static field; no instances can be made.
 */
package eldenex.games;

import eldenex.engine.BoardGame;
import eldenex.poker.Game;

/** Holder of one game. */
public final class HandParser
{
    public static Game game = BoardGame.HOLDEM;

    private HandParser()
    {
    }
}
