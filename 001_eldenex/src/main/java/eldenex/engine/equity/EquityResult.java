/*
 * Accumulates per-player equity tallies: pot shares, and counts of the Showdown win, tie and scoop
 * flags, each weighted by a deal's multiplicity. Each simulation part fills its own instance
 * through add, then parts are merged into one. Readers look players up by key.
 */
package eldenex.engine.equity;

import java.util.Arrays;

/** Tallies of an equity simulation; finish() before reading. */
public final class EquityResult
{
    /**
     * The index in this array is the player index of every tally array.
     */
    private final String[] keys;
    private final long[] shares;
    /**
     * counts[f][p]: f is the bit position of a Showdown flag (0 wins hi, 1 ties hi, 2 wins lo, 3
     * ties lo, 4 scoops).
     */
    private final long[][] counts;
    /**
     * Sum of the multiplicities added, not a count of add calls.
     */
    private long trials;

    /** Empty tallies for these player keys. */
    EquityResult(String[] keys)
    {
        this.keys = keys.clone();
        shares = new long[keys.length];
        counts = new long[5][keys.length];
    }

    /** Adds one settled deal counted multiplicity times. */
    void add(int[] dealShares, int[] flags, long multiplicity)
    {
        trials += multiplicity;
        for (int p = 0; p < keys.length; p++) {
            // Computed in long because multiplicity is long; a half-pot share of 2520 with
            // multiplicity 3 adds 7560.
            shares[p] += dealShares[p] * multiplicity;
            int flag = flags[p];
            // Walks the flag bits from low to high. Flags 17 (WINS_HI | SCOOPS) add to counts[0]
            // and counts[4].
            for (int f = 0; flag != 0; f++, flag >>>= 1) {
                if ((flag & 1) != 0) {
                    counts[f][p] += multiplicity;
                }
            }
        }
    }

    /** Adds the tallies of another part of the same simulation. */
    void merge(EquityResult other)
    {
        trials += other.trials;
        for (int p = 0; p < keys.length; p++) {
            // Adds by index only, so both results must hold the same keys in the same order.
            shares[p] += other.shares[p];
            for (int f = 0; f < counts.length; f++) {
                counts[f][p] += other.counts[f][p];
            }
        }
    }

    /** Nothing is pending: parts are merged when the simulation ends. */
    public void finish()
    {
    }

    public long totalShares()
    {
        long total = 0;
        for (long share : shares) {
            total += share;
        }
        return total;
    }

    public double winShare(String id)
    {
        // A raw sum of pot shares, not a fraction; divide by totalShares to get equity.
        return shares[index(id)];
    }

    public long winsHi(String id)
    {
        return counts[0][index(id)];
    }

    public long tiesHi(String id)
    {
        return counts[1][index(id)];
    }

    public long winsLo(String id)
    {
        return counts[2][index(id)];
    }

    public long tiesLo(String id)
    {
        return counts[3][index(id)];
    }

    public long scoops(String id)
    {
        return counts[4][index(id)];
    }

    public long trials()
    {
        return trials;
    }

    private int index(String id)
    {
        int i = Arrays.asList(keys).indexOf(id);
        if (i < 0) {
            throw new IllegalArgumentException("Unknown player '" + id + "'");
        }
        return i;
    }
}
