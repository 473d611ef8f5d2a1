package eldenex.analysis;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import eldenex.util.KeyValue;

/** Turns counts by equity percent into "in x % of trials equity is at least y %" points. */
public final class MinEquityCurve
{
    private MinEquityCurve()
    {
    }

    /** counts: index = equity %; returns KeyValue(Deque of x %, Deque of y %). */
    public static KeyValue fromCounts(List counts)
    {
        double total = 0;
        for (Object count : counts) {
            total += ((Number) count).doubleValue();
        }
        Deque<Double> frequencies = new ArrayDeque<Double>();
        Deque<Integer> equities = new ArrayDeque<Integer>();
        double atLeast = 0;
        for (int y = counts.size() - 1; y >= 0; y--) {
            atLeast += ((Number) counts.get(y)).doubleValue();
            frequencies.addFirst(total == 0 ? 0.0 : 100.0 * atLeast / total);
            equities.addFirst(y);
        }
        return KeyValue.of(frequencies, equities);
    }
}
