/*
 * Single shared instance for 5-card Omaha Hi/Lo: five hole cards, a lo half, classic flag off.
 */
package eldenex.engine;

import eldenex.poker.Hand2;

/** 5-card Omaha Hi/Lo 8 or better. */
public final class Omaha5HiLoGame extends Hand2
{
    public static final Omaha5HiLoGame INSTANCE = new Omaha5HiLoGame();

    private Omaha5HiLoGame()
    {
        super("omaha85", "5-card Omaha Hi/Lo", 5, true, true, false);
    }
}
