/*
 * Single shared instance for Omaha Hi: four hole cards, no lo half, classic flag on.
 */
package eldenex.engine;

import eldenex.poker.Hand2;

/** Omaha Hi: four hole cards. */
public final class OmahaHighGame extends Hand2
{
    public static final OmahaHighGame INSTANCE = new OmahaHighGame();

    private OmahaHighGame()
    {
        super("omahahi", "Omaha Hi", 4, true, false, true);
    }
}
