package eldenex.hands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import eldenex.poker.HandEntry;
import eldenex.util.WeightedRange;

/** Conversions between weighted ranges and hand ranges. */
public final class HandTypes
{
    private HandTypes()
    {
    }

    /** The hands with their weights as a HandRange. */
    public static HandRange fromWeights(WeightedRange weights)
    {
        if (weights instanceof HandRange) {
            return (HandRange) weights;
        }
        CardPattern.LongList masks = new CardPattern.LongList();
        List<Integer> ws = new ArrayList<Integer>();
        for (Iterator i = weights.iterator(); i.hasNext();) {
            HandEntry h = (HandEntry) i.next();
            masks.add(h.cardMask());
            ws.add((Integer) weights.weightOf(h).get());
        }
        long[] m = masks.toArray();
        int[] w = new int[m.length];
        for (int i = 0; i < w.length; i++) {
            w[i] = ws.get(i);
        }
        return new HandRange(m, w);
    }

    /** The range as a weighted range (HandRange is one). */
    public static HandRange fromRange(HandRange range)
    {
        return range;
    }
}
