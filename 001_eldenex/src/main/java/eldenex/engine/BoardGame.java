package eldenex.engine;

import eldenex.poker.Hand2;

/** The board games without a holder class of their own: Hold'em and 6-card Omaha. */
public final class BoardGame extends Hand2
{
    public static final BoardGame HOLDEM = new BoardGame("holdem", "Holdem", 2, false, true);
    public static final BoardGame OMAHA6_HI = new BoardGame("omahahi6", "6-card Omaha Hi", 6, false, false);
    public static final BoardGame OMAHA6_HILO = new BoardGame("omaha86", "6-card Omaha Hi/Lo", 6, true, false);

    private BoardGame(String code, String name, int cardCount, boolean lo, boolean classic)
    {
        super(code, name, cardCount, true, lo, classic);
    }
}
