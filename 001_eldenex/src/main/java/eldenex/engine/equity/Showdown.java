/*
 * Settles one complete deal. Each player's hi and lo values come from HandEvaluator, and the best
 * value of each half is found. The POT shares are split among the winners of each half, and each
 * player gets win, tie and scoop flags. Callers may reuse the shares and flags arrays across
 * deals, since every player's entry is overwritten.
 */
package eldenex.engine.equity;

import eldenex.engine.eval.HandEvaluator;
import eldenex.poker.Game;

/** Settles a pot at showdown. */
public final class Showdown
{
    /** Shares of one pot: halves and ties up to 10 players divide it exactly. */
    public static final int POT = 5040;

    /**
     * One bit per flag, in the row order of EquityResult's counts.
     */
    public static final int WINS_HI = 1;
    public static final int TIES_HI = 2;
    public static final int WINS_LO = 4;
    public static final int TIES_LO = 8;
    public static final int SCOOPS = 16;

    private Showdown()
    {
    }

    /**
     * Fills shares[i] (pot shares, summing to POT) and flags[i] (WINS_HI ... SCOOPS) for each
     * player of a complete deal.
     */
    public static void settle(Game game, Deal deal, int[] shares, int[] flags)
    {
        int players = deal.hole.length;
        long board = 0;
        for (long card : deal.boardCards) {
            board |= card;
        }
        int[] hi = new int[players];
        int[] lo = new int[players];
        int bestHi = HandEvaluator.NONE;
        int bestLo = HandEvaluator.NONE;
        for (int p = 0; p < players; p++) {
            hi[p] = game.hasHi() ? HandEvaluator.hiFor(game, deal.hole[p], board) : HandEvaluator.NONE;
            lo[p] = game.hasLo() ? HandEvaluator.loFor(game, deal.hole[p], board) : HandEvaluator.NONE;
            bestHi = Math.max(bestHi, hi[p]);
            bestLo = Math.max(bestLo, lo[p]);
        }
        int hiWinners = count(hi, bestHi);
        int loWinners = count(lo, bestLo);
        // With no lo winner, hi takes the whole pot. With a lo winner but no hi winner, lo takes
        // it all. When both halves have winners, each gets 2520.
        int hiPot = loWinners == 0 ? POT : hiWinners == 0 ? 0 : POT / 2;
        int loPot = POT - hiPot;
        for (int p = 0; p < players; p++) {
            int share = 0;
            int flag = 0;
            if (hiWinners > 0 && hi[p] == bestHi) {
                // With two hi winners and one lo winner, each hi winner gets 1260 and TIES_HI, and
                // the lo winner gets 2520 and WINS_LO.
                share += hiPot / hiWinners;
                flag |= hiWinners == 1 ? WINS_HI : TIES_HI;
            }
            if (loWinners > 0 && lo[p] == bestLo) {
                share += loPot / loWinners;
                flag |= loWinners == 1 ? WINS_LO : TIES_LO;
            }
            // A lone hi winner with no qualifying lo gets 5040 and is flagged SCOOPS as well as
            // WINS_HI.
            if (share == POT) {
                flag |= SCOOPS;
            }
            shares[p] = share;
            flags[p] = flag;
        }
    }

    /** Players holding value best; 0 when best is NONE. */
    private static int count(int[] values, int best)
    {
        // NONE as the best value means no player has that half, so the half has no winners.
        if (best == HandEvaluator.NONE) {
            return 0;
        }
        int n = 0;
        for (int value : values) {
            if (value == best) {
                n++;
            }
        }
        return n;
    }
}
