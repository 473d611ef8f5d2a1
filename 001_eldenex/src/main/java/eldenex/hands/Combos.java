package eldenex.hands;

import java.util.Arrays;

/**
 * Card-set arithmetic of the range engine. A combo's deck key reverses the suit bits inside each
 * rank; a larger key comes first in lexicographic deck order. Sets of n-card combos are
 * bitsets indexed by the colex rank of the key.
 */
public final class Combos
{
    /** All 52 card bits. */
    public static final long DECK = (1L << 52) - 1;

    private static final int[][] BINOM = new int[53][8];

    static {
        for (int n = 0; n <= 52; n++) {
            BINOM[n][0] = 1;
            for (int k = 1; k < 8 && k <= n; k++) {
                BINOM[n][k] = BINOM[n - 1][k - 1] + (k <= n - 1 ? BINOM[n - 1][k] : 0);
            }
        }
    }

    private Combos()
    {
    }

    /** Deck-order key of a card set (its own inverse). */
    public static long key(long mask)
    {
        long x = ((mask & 0x5555555555555555L) << 1) | ((mask >>> 1) & 0x5555555555555555L);
        return ((x & 0x3333333333333333L) << 2) | ((x >>> 2) & 0x3333333333333333L);
    }

    /** Negative when a comes before b in deck order. */
    public static int compare(long a, long b)
    {
        return Long.compare(key(b), key(a));
    }

    /** C(n, k) for n up to 52 and k up to 7. */
    public static int choose(int n, int k)
    {
        return k < 0 || k > 7 || n < k ? 0 : BINOM[n][k];
    }

    /** Colex rank of an n-bit key among all n-card keys. */
    static int rank(long key)
    {
        int r = 0;
        int j = 1;
        while (key != 0) {
            r += BINOM[Long.numberOfTrailingZeros(key)][j++];
            key &= key - 1;
        }
        return r;
    }

    static void mark(long[] bits, long key)
    {
        int r = rank(key);
        bits[r >>> 6] |= 1L << r;
    }

    static long[] bitset(int n)
    {
        return new long[(choose(52, n) + 63) >>> 6];
    }

    /** Marks every n-card set holding the set key (n-k more cards from outside it). */
    static void markSupersets(long[] bits, long key, int more)
    {
        extend(bits, key, ~key & DECK, more);
    }

    private static void extend(long[] bits, long key, long free, int more)
    {
        if (more == 0) {
            mark(bits, key);
            return;
        }
        while (Long.bitCount(free) >= more) {
            long b = Long.lowestOneBit(free);
            free ^= b;
            extend(bits, key | b, free, more - 1);
        }
    }

    /** The card masks of the marked n-card sets (all of them when bits is null), in deck order. */
    static long[] readOut(long[] bits, int n)
    {
        int total = choose(52, n);
        int count = 0;
        if (bits == null) {
            count = total;
        } else {
            for (long w : bits) {
                count += Long.bitCount(w);
            }
        }
        long[] out = new long[count];
        if (bits != null && count < total / 64) {
            int k = 0;
            for (int w = bits.length - 1; w >= 0; w--) {
                long word = bits[w];
                while (word != 0) {
                    int hi = 63 - Long.numberOfLeadingZeros(word);
                    word ^= 1L << hi;
                    out[k++] = key(unrank((w << 6) + hi, n));
                }
            }
        } else {
            walk(bits, out, new int[1], n, 51, 0L, 0);
        }
        return out;
    }

    private static void walk(long[] bits, long[] out, int[] k, int j, int maxBit, long key, int rank)
    {
        if (j == 0) {
            if (bits == null || (bits[rank >>> 6] & (1L << rank)) != 0) {
                out[k[0]++] = key(key);
            }
            return;
        }
        for (int b = maxBit; b >= j - 1; b--) {
            walk(bits, out, k, j - 1, b - 1, key | (1L << b), rank + BINOM[b][j]);
        }
    }

    private static long unrank(int r, int n)
    {
        long key = 0;
        int b = 51;
        for (int j = n; j >= 1; j--) {
            while (BINOM[b][j] > r) {
                b--;
            }
            key |= 1L << b;
            r -= BINOM[b][j];
            b--;
        }
        return key;
    }

    /** Sorts masks into deck order with their weights (may be null), dropping repeats (the larger weight stays). */
    static HandRange sort(long[] masks, int[] weights)
    {
        int n = masks.length;
        boolean packed = true;
        if (weights != null) {
            for (int w : weights) {
                packed &= w >= 0 && w < 2048;
            }
        }
        long[] outMasks = new long[n];
        int[] outWeights = weights == null ? null : new int[n];
        if (packed) {
            long[] keys = new long[n];
            for (int i = 0; i < n; i++) {
                keys[i] = weights == null ? key(masks[i]) : key(masks[i]) << 11 | weights[i];
            }
            Arrays.sort(keys);
            for (int i = 0; i < n; i++) {
                long k = keys[n - 1 - i];
                outMasks[i] = key(weights == null ? k : k >>> 11);
                if (weights != null) {
                    outWeights[i] = (int) (k & 2047);
                }
            }
        } else {
            Integer[] idx = new Integer[n];
            for (int i = 0; i < n; i++) {
                idx[i] = i;
            }
            Arrays.sort(idx, (a, b) -> masks[a] != masks[b] ? compare(masks[a], masks[b])
                : Integer.compare(weights[b], weights[a]));
            for (int i = 0; i < n; i++) {
                outMasks[i] = masks[idx[i]];
                outWeights[i] = weights[idx[i]];
            }
        }
        int k = 0;
        for (int i = 0; i < n; i++) {
            if (k == 0 || outMasks[k - 1] != outMasks[i]) {
                outMasks[k] = outMasks[i];
                if (outWeights != null) {
                    outWeights[k] = outWeights[i];
                }
                k++;
            }
        }
        return HandRange.sorted(Arrays.copyOf(outMasks, k), outWeights == null ? null : Arrays.copyOf(outWeights, k));
    }
}
