/*
 * Holds an immutable set of card-mask combos, each with a weight, ordered by descending Combos.key
 * (deck order) with no repeats. The public constructor sorts and deduplicates through Combos.sort,
 * while sorted() and the private constructor adopt arrays that callers have already put in that
 * order. sorted() also turns an all-100 weight array into null, so equal ranges have one form and
 * weightAt supplies 100 for every combo. countShared, union and filter are linear merges that rely
 * on both operands being in deck order, and indexOf is a binary search on the same key.
 */
package eldenex.hands;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Set;

import eldenex.poker.HandEntry;
import eldenex.util.Maybe;
import eldenex.util.WeightedRange;

/** A set of combos with a weight each, kept as card masks in deck order. Immutable. */
public class HandRange implements Iterable<HandEntry>, WeightedRange
{
    /**
     * Shared empty range; union() returns the other operand when either side is empty, so folds
     * can start from it.
     */
    static final HandRange EMPTY = new HandRange(new long[0], null, true);

    /**
     * Strictly in deck order, a larger Combos.key first; merges and binary search depend on this.
     */
    private final long[] masks;

    /** Weight per combo; null when every weight is 100. */
    private final int[] weights;

    /**
     * @param masks distinct combos, any order (kept in deck order)
     * @param weights weight of each combo (1..100), or null for all 100
     */
    public HandRange(long[] masks, int[] weights)
    {
        // Combos.sort orders the masks, drops repeats keeping the larger weight, and normalises
        // all-100 weights to null; only its arrays are taken over.
        HandRange sorted = Combos.sort(masks, weights);
        this.masks = sorted.masks;
        this.weights = sorted.weights;
    }

    /**
     * Adopts the arrays as given, without sorting or copying; callers pass masks already in deck
     * order.
     */
    private HandRange(long[] masks, int[] weights, boolean trusted)
    {
        this.masks = masks;
        this.weights = weights;
    }

    /** A range from masks already in deck order without repeats (arrays are kept, not copied). */
    static HandRange sorted(long[] masks, int[] weights)
    {
        // An all-100 array becomes null so equals and hashCode see one form, e.g. {100, 100} and
        // null give equal ranges; an empty array also counts as all 100.
        if (weights != null) {
            boolean all100 = true;
            for (int w : weights) {
                all100 &= w == 100;
            }
            if (all100) {
                weights = null;
            }
        }
        return new HandRange(masks, weights, true);
    }

    /** The i-th combo in deck order. */
    public long maskAt(int i)
    {
        return masks[i];
    }

    /** The weight of the i-th combo in deck order. */
    public int weightAt(int i)
    {
        return weights == null ? 100 : weights[i];
    }

    public int handCount()
    {
        return masks.length;
    }

    public int countShared(HandRange other)
    {
        int count = 0;
        // Merge walk over both ordered arrays: a match advances both indices, otherwise the side
        // whose combo comes first advances; each shared combo is counted once because neither
        // array repeats.
        for (int i = 0, j = 0; i < masks.length && j < other.masks.length;) {
            int c = Combos.compare(masks[i], other.masks[j]);
            if (c == 0) {
                count++;
            }
            if (c <= 0) {
                i++;
            }
            if (c >= 0) {
                j++;
            }
        }
        return count;
    }

    public HandRange withoutCards(long mask)
    {
        // With no cards to remove, the same immutable range is returned.
        if (mask == 0) {
            return this;
        }
        long[] m = new long[masks.length];
        int[] w = weights == null ? null : new int[masks.length];
        int k = 0;
        for (int i = 0; i < masks.length; i++) {
            // Drops every combo sharing any card with mask; survivors keep their relative order,
            // so sorted() needs no re-sort.
            if ((masks[i] & mask) == 0) {
                if (w != null) {
                    w[k] = weights[i];
                }
                m[k++] = masks[i];
            }
        }
        return sorted(Arrays.copyOf(m, k), w == null ? null : Arrays.copyOf(w, k));
    }

    public Iterator<HandEntry> iterator()
    {
        return new Iterator<HandEntry>()
        {
            private int next;

            public boolean hasNext()
            {
                return next < masks.length;
            }

            public HandEntry next()
            {
                if (next >= masks.length) {
                    throw new NoSuchElementException();
                }
                // Each call wraps the next mask in a new HandEntry; remove() is not overridden, so
                // the default Iterator.remove throws UnsupportedOperationException.
                return new HandEntry(masks[next++]);
            }
        };
    }

    /** The combos (a new set in deck order). */
    public Set hands()
    {
        // LinkedHashSet keeps the deck order of iteration.
        Set<HandEntry> set = new LinkedHashSet<HandEntry>();
        for (HandEntry h : this) {
            set.add(h);
        }
        return set;
    }

    /** Integer weight of a member; empty for a non-member. */
    public Maybe weightOf(HandEntry hand)
    {
        int i = indexOf(hand.cardMask());
        return i < 0 ? Maybe.empty() : Maybe.of(Integer.valueOf(weightAt(i)));
    }

    public HandRange weights()
    {
        // A HandRange is already a WeightedRange, so it serves as its own weights view.
        return this;
    }

    public String describe()
    {
        // Zero gives "0 hands".
        return masks.length == 1 ? "1 hand" : masks.length + " hands";
    }

    /** Every combo of its size is present. */
    public boolean isAll()
    {
        // Empty is never all; otherwise the size of the first combo decides, e.g. 1326 two-card
        // combos equal C(52, 2).
        return masks.length > 0 && masks.length == Combos.choose(52, Long.bitCount(masks[0]));
    }

    public boolean isContainedIn(HandRange other)
    {
        // Every combo must be shared; an empty range is contained in any other.
        return countShared(other) == masks.length;
    }

    private int indexOf(long mask)
    {
        long key = Combos.key(mask);
        int lo = 0;
        int hi = masks.length - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long k = Combos.key(masks[mid]);
            if (k == key) {
                return mid;
            } else if (k > key) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return -1;
    }

    /** Union; a combo in both keeps the larger weight. */
    HandRange union(HandRange o)
    {
        // An empty side returns the other range unchanged, with its own weights.
        if (o.masks.length == 0) {
            return this;
        }
        if (masks.length == 0) {
            return o;
        }
        long[] m = new long[masks.length + o.masks.length];
        // Weights stay null only when both sides are all 100.
        int[] w = weights == null && o.weights == null ? null : new int[m.length];
        int i = 0;
        int j = 0;
        int k = 0;
        while (i < masks.length || j < o.masks.length) {
            // An exhausted side makes the other side's combo come first; c < 0 means this range's
            // combo precedes o's.
            int c = i == masks.length ? 1 : j == o.masks.length ? -1 : Combos.compare(masks[i], o.masks[j]);
            int weight;
            if (c < 0) {
                weight = weightAt(i);
                m[k] = masks[i++];
            } else if (c > 0) {
                weight = o.weightAt(j);
                m[k] = o.masks[j++];
            } else {
                // Shared combo: both indices advance and the larger weight wins, e.g. 40 and 70
                // give 70.
                weight = Math.max(weightAt(i), o.weightAt(j++));
                m[k] = masks[i++];
            }
            if (w != null) {
                w[k] = weight;
            }
            k++;
        }
        return sorted(Arrays.copyOf(m, k), w == null ? null : Arrays.copyOf(w, k));
    }

    /** The combos of this range that are (keep true) or are not (keep false) in o; weights of this. */
    HandRange filter(HandRange o, boolean keep)
    {
        long[] m = new long[masks.length];
        int[] w = weights == null ? null : new int[masks.length];
        int k = 0;
        for (int i = 0, j = 0; i < masks.length; i++) {
            // Skips o's combos that come before masks[i]; as both arrays are ordered, j never
            // moves back and the pass stays linear.
            while (j < o.masks.length && Combos.compare(o.masks[j], masks[i]) < 0) {
                j++;
            }
            // Only this range's weights are kept; o's weights play no part.
            boolean in = j < o.masks.length && o.masks[j] == masks[i];
            if (in == keep) {
                if (w != null) {
                    w[k] = weights[i];
                }
                m[k++] = masks[i];
            }
        }
        return sorted(Arrays.copyOf(m, k), w == null ? null : Arrays.copyOf(w, k));
    }

    /** Every combo with weight w. */
    HandRange withWeight(int w)
    {
        // Weight 100 is stored as null, matching the single form kept by sorted().
        if (w == 100) {
            return weights == null ? this : new HandRange(masks, null, true);
        }
        int[] ws = new int[masks.length];
        Arrays.fill(ws, w);
        // The mask array is shared with this range, not copied.
        return new HandRange(masks, ws, true);
    }

    @Override
    public boolean equals(Object o)
    {
        // Plain array equality suffices because masks are ordered and all-100 weights are always
        // null.
        return o instanceof HandRange && Arrays.equals(masks, ((HandRange) o).masks)
            && Arrays.equals(weights, ((HandRange) o).weights);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(masks) * 31 + Arrays.hashCode(weights);
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < masks.length; i++) {
            b.append(i == 0 ? "" : ",").append(new HandEntry(masks[i]));
            // Weight 100 is left out; a combo of weight 50 prints with "@50".
            if (weightAt(i) != 100) {
                b.append('@').append(weightAt(i));
            }
        }
        return b.toString();
    }
}
