/*
 * The three shared stud games, set by their hi and lo flags: Stud Hi plays hi only, Stud Hi/Lo
 * plays both halves, and Razz plays lo only.
 */
package eldenex.engine;

import eldenex.game.StudGame;

/** The three stud games. */
public final class StudGames extends StudGame
{
    public static final StudGames STUD_HI = new StudGames("studhi", "Stud Hi", true, false);
    public static final StudGames STUD_HILO = new StudGames("stud8", "Stud Hi/Lo", true, true);
    public static final StudGames RAZZ = new StudGames("razz", "Razz", false, true);

    private StudGames(String code, String name, boolean hi, boolean lo)
    {
        super(code, name, hi, lo);
    }
}
