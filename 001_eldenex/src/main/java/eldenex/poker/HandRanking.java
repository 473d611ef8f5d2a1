/*
 * Ranks every combo with the game's card count by a points score: a fixed table scores each pair
 * of cards, and a combo's score is the sum over all its pairs. The first order() call walks all
 * combos twice, first counting them per score, then placing them into one array with the best
 * score first and ties in deck order. rankOf() binary-searches a combo inside its score's slice
 * and turns its position into a percentile from 1 to 100; rank() folds those percentiles over a
 * range.
 */
package eldenex.poker;

import java.util.Arrays;

import eldenex.hands.HandRange;

/** The "points" ranking of a board game's combos. */
public class HandRanking
{
    /** Doubled two-card scores by card bit. */
    private static final int[][] PAIR = new int[52][52];
    /** Card bit of each deck position (A..2, c d h s). */
    private static final int[] DECK_BIT = new int[52];
    private static final int PAIR_MIN;
    private static final int PAIR_MAX;

    static
    {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int a = 0; a < 52; a++) {
            // Position 0 (Ac) maps to bit 48 and position 51 (2s) to bit 3: bit = 4 * rank + suit,
            // with the deuce as rank 0.
            DECK_BIT[a] = 4 * (12 - a / 4) + a % 4;
            for (int b = 0; b < 52; b++) {
                if (a != b) {
                    PAIR[a][b] = pairScore(a, b);
                    min = Math.min(min, PAIR[a][b]);
                    max = Math.max(max, PAIR[a][b]);
                }
            }
        }
        PAIR_MIN = min;
        PAIR_MAX = max;
    }

    private final Game game;
    /**
     * Written last in compute(), after start and count, so a reader that sees it non-null also
     * sees those arrays.
     */
    private volatile long[] order;
    /** First position in order and number of the combos of each score (index score - scoreBase). */
    private int[] start;
    private int[] count;
    /**
     * pairs * PAIR_MIN, the lowest score a combo can have; subtracting it turns a score into an
     * index of start and count.
     */
    private int scoreBase;

    public HandRanking(Game game)
    {
        this.game = game;
    }

    /** Twice s2 of two card bits. */
    private static int pairScore(int a, int b)
    {
        int hi = Math.max(a >> 2, b >> 2);
        int lo = Math.min(a >> 2, b >> 2);
        // Rank points: A 20, K 16, Q 14, J 12, lower ranks their rank value (T 10, 2 2).
        int points = hi == 12 ? 20 : hi == 11 ? 16 : hi == 10 ? 14 : hi == 9 ? 12 : hi + 2;
        if (hi == lo) {
            // A pair doubles its points, with a floor of 10: AA gives 40, 22 gives 10.
            return Math.max(2 * points, 10);
        }
        int gap = hi - lo - 1;
        int score = points + ((a & 3) == (b & 3) ? 4 : 0);
        // Example: T8 suited has gap 1, so 10 + 4 - 2 + 2 = 14; AKo has gap 0 and no bonus, so 20.
        score -= gap == 0 ? 0 : gap == 1 ? 2 : gap == 2 ? 4 : gap == 3 ? 8 : 10;
        if (gap <= 1 && hi < 10) {
            score += 2;
        }
        return score;
    }

    private static int score(long combo)
    {
        int score = 0;
        for (long x = combo; x != 0; x &= x - 1) {
            int a = Long.numberOfTrailingZeros(x);
            for (long y = x & (x - 1); y != 0; y &= y - 1) {
                score += PAIR[a][Long.numberOfTrailingZeros(y)];
            }
        }
        return score;
    }

    /** Larger key = earlier in deck order (suits reversed inside each rank nibble). */
    private static long deckKey(long mask)
    {
        // Swapping adjacent bits, then adjacent bit pairs, reverses the four suit bits of each
        // rank, so Ac's bit 48 becomes 51 and a higher key bit means an earlier deck position.
        mask = (mask & 0x5555555555555L) << 1 | (mask >>> 1) & 0x5555555555555L;
        return (mask & 0x3333333333333L) << 2 | (mask >>> 2) & 0x3333333333333L;
    }

    public String getName()
    {
        return "Points";
    }

    /** Every combo of the game, best first (ties in deck order); the shared array, not to be modified. */
    public long[] order()
    {
        if (order == null) {
            compute();
        }
        return order;
    }

    private synchronized void compute()
    {
        if (order == null) {
            int k = game.cardCount();
            int pairs = k * (k - 1) / 2;
            scoreBase = pairs * PAIR_MIN;
            count = new int[pairs * (PAIR_MAX - PAIR_MIN) + 1];
            new Walker(k, count, null).walk(0, 0, 0L, 0);
            int total = 0;
            start = new int[count.length];
            // Starts are handed out from the highest score down, so the best scores fill the front
            // of the array and total ends as the number of combos.
            for (int s = count.length - 1; s >= 0; s--) {
                start[s] = total;
                total += count[s];
            }
            long[] result = new long[total];
            // Second walk in the same order: a copy of start serves as a write cursor per score,
            // leaving start intact for rankOf.
            new Walker(k, start.clone(), result).walk(0, 0, 0L, 0);
            order = result;
        }
    }

    /** Enumerates the k-card combos in deck order: counts scores, or places combos by score. */
    private final class Walker
    {
        private final int[] cards;
        private final int[] slots;
        private final long[] out;

        Walker(int k, int[] slots, long[] out)
        {
            this.cards = new int[k];
            this.slots = slots;
            this.out = out;
        }

        void walk(int level, int from, long mask, int score)
        {
            int k = cards.length;
            if (level == k) {
                if (out == null) {
                    slots[score - scoreBase]++;
                } else {
                    out[slots[score - scoreBase]++] = mask;
                }
                return;
            }
            // The bound leaves room for the cards still to pick; add scores the new card against
            // those already chosen, so at the leaf score equals score(mask).
            for (int i = from; i <= 52 - k + level; i++) {
                int bit = DECK_BIT[i];
                int add = 0;
                for (int j = 0; j < level; j++) {
                    add += PAIR[cards[j]][bit];
                }
                cards[level] = bit;
                walk(level + 1, i + 1, mask | 1L << bit, score + add);
            }
        }
    }

    /** 1 (best) .. 100 (worst): ceil(100 * position / combos). */
    public int rankOf(long combo)
    {
        long[] all = order();
        if (Long.bitCount(combo) != game.cardCount()) {
            throw new IllegalArgumentException("Not a " + game + " hand: " + combo);
        }
        // order() ran first, so start and count exist; the combo can only sit in its own score's
        // slice, where keys descend.
        int s = score(combo) - scoreBase;
        long key = deckKey(combo);
        int low = start[s];
        int high = start[s] + count[s] - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long k = deckKey(all[mid]);
            if (k == key) {
                // Rounds up: with 1326 two-card combos, position 0 gives 1, position 662 gives 50
                // and the last gives 100.
                return (int) ((100L * (mid + 1) + all.length - 1) / all.length);
            }
            if (k > key) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        throw new IllegalArgumentException("Not a " + game + " hand: " + combo);
    }

    /** Best, worst and average rank of the range's combos (zeros for an empty range). */
    public OutputPaths rank(HandRange range)
    {
        int best = Integer.MAX_VALUE;
        int worst = 0;
        long sum = 0;
        int n = 0;
        for (HandEntry hand : range) {
            int r = rankOf(hand.cardMask());
            best = Math.min(best, r);
            worst = Math.max(worst, r);
            sum += r;
            n++;
        }
        return n == 0 ? new OutputPaths(0, 0, 0.0) : new OutputPaths(best, worst, (double) sum / n);
    }
}
