package eldenex.common;

import java.util.HashSet;
import java.util.Set;

import eldenex.poker.HandEntry;

/** A set of hands in which hands equal under a permutation of suits count as one. */
public final class GameLookup
{
    /** One bit per rank in the club position. */
    private static final long CLUBS = 0x1111111111111L;

    private static final int[][] PERMUTATIONS = new int[24][];

    static {
        int k = 0;
        for (int a = 0; a < 4; a++) {
            for (int b = 0; b < 4; b++) {
                for (int c = 0; c < 4; c++) {
                    int d = 6 - a - b - c;
                    if (a != b && a != c && b != c && d >= 0 && d < 4 && d != a && d != b && d != c) {
                        PERMUTATIONS[k++] = new int[] {a, b, c, d};
                    }
                }
            }
        }
    }

    private final Set<Long> classes = new HashSet<Long>();

    /** @param cardCount cards per hand (informational) */
    public GameLookup(int cardCount)
    {
    }

    /** True when the hand or one of its suit permutations was added. */
    public boolean contains(HandEntry hand)
    {
        return classes.contains(canonical(hand.cardMask()));
    }

    public void add(HandEntry hand)
    {
        classes.add(canonical(hand.cardMask()));
    }

    /** The smallest mask among the suit permutations of the mask. */
    private static long canonical(long mask)
    {
        long best = Long.MAX_VALUE;
        for (int[] p : PERMUTATIONS) {
            long m = 0;
            for (int s = 0; s < 4; s++) {
                long plane = mask & (CLUBS << s);
                m |= p[s] >= s ? plane << (p[s] - s) : plane >>> (s - p[s]);
            }
            best = Math.min(best, m);
        }
        return best;
    }
}
