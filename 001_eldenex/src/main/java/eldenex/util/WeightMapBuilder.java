package eldenex.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import eldenex.hands.HandRange;
import eldenex.poker.HandEntry;

/** Builds a WeightedRange hand by hand. */
public final class WeightMapBuilder
{
    private final Map<Long, Integer> weights = new LinkedHashMap<Long, Integer>();

    public WeightMapBuilder()
    {
    }

    /** Every hand (HandEntry) with that weight. */
    public WeightMapBuilder(Collection hands, int weight)
    {
        for (Iterator i = hands.iterator(); i.hasNext();) {
            put((HandEntry) i.next(), weight);
        }
    }

    /** Sets the hand's weight (replacing an earlier one). */
    public void put(HandEntry hand, int weight)
    {
        weights.put(hand.cardMask(), weight);
    }

    /** A HandRange of the hands put so far. */
    public WeightedRange build()
    {
        long[] masks = new long[weights.size()];
        int[] w = new int[masks.length];
        int k = 0;
        for (Map.Entry<Long, Integer> e : weights.entrySet()) {
            masks[k] = e.getKey();
            w[k++] = e.getValue();
        }
        return new HandRange(masks, w);
    }
}
