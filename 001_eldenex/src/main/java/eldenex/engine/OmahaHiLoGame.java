package eldenex.engine;

import eldenex.poker.Hand2;

/** Omaha Hi/Lo 8 or better: four hole cards. */
public final class OmahaHiLoGame extends Hand2
{
    public static final OmahaHiLoGame INSTANCE = new OmahaHiLoGame();

    private OmahaHiLoGame()
    {
        super("omaha8", "Omaha Hi/Lo", 4, true, true, true);
    }
}
