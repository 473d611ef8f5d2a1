/*
 * Single shared instance for 5-card Omaha Hi: five hole cards, no lo half, classic flag off.
 */
package eldenex.engine;

import eldenex.poker.Hand2;

/** 5-card Omaha Hi. */
public final class Omaha5HighGame extends Hand2
{
    public static final Omaha5HighGame INSTANCE = new Omaha5HighGame();

    private Omaha5HighGame()
    {
        super("omahahi5", "5-card Omaha Hi", 5, true, false, false);
    }
}
