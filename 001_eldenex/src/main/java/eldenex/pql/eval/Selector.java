/*
 * Describes one query column and builds the tally that accumulates it. Each worker gets fresh
 * tallies from newTally(), adds trials with the trial's weight, and merges them into shared
 * totals; result() turns a total into a result value using the weighted trial count. COUNT, AVG
 * and SUM share a weighted sum, MIN and MAX keep one extreme, and HISTOGRAM counts weight per
 * distinct value, with fixed percentage buckets for equities.
 */
package eldenex.pql.eval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import eldenex.engine.model.ColumnType;
import eldenex.engine.result.CountCell;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.result.ResultValue;
import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.LongResult;
import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;
import eldenex.util.Maybe;

/** One selector of a query: aggregate, expression and result name. */
public final class Selector
{
    /** The aggregates. */
    public enum Aggregate
    {
        COUNT, AVG, HISTOGRAM, MIN, MAX, SUM
    }

    public final String name;
    public final Aggregate aggregate;
    public final Expr expr;

    public Selector(String name, Aggregate aggregate, Expr expr)
    {
        this.name = name;
        this.aggregate = aggregate;
        this.expr = expr;
    }

    /** A fresh, empty tally for this selector. */
    public Tally newTally()
    {
        switch (aggregate) {
            case HISTOGRAM:
                return expr.type == Type.EQUITY ? new EquityHistogram() : new Histogram();
            case MIN:
            case MAX:
                return new Extreme(aggregate == Aggregate.MAX);
            default:
                // COUNT, AVG and SUM all land here; Sum.add branches on the aggregate.
                return new Sum();
        }
    }

    /** Accumulates the selector over trials; tallies of one selector merge. */
    public abstract class Tally
    {
        public abstract void add(Trial t);

        /**
         * Expects other to come from newTally() of this selector; each subclass casts it to its
         * own class.
         */
        public abstract void merge(Tally other);

        /** The result after that many (weighted) trials. */
        public abstract ResultValue result(long trials, boolean exhaustive);
    }

    /** count, avg and sum: a weighted sum. */
    private final class Sum extends Tally
    {
        private double sum;
        private long longSum;

        @Override
        public void add(Trial t)
        {
            if (aggregate == Aggregate.COUNT) {
                if (expr.bool(t)) {
                    // Adds the trial's weight, not one, so an exhaustive run counts outcomes with
                    // multiplicity.
                    longSum += t.weight();
                }
            } else if (aggregate == Aggregate.SUM) {
                // The value is truncated to a long before weighting: 2.7 with weight 3 adds 6.
                longSum += (long) expr.num(t) * t.weight();
            } else {
                sum += expr.num(t) * t.weight();
            }
        }

        @Override
        public void merge(Tally other)
        {
            sum += ((Sum) other).sum;
            longSum += ((Sum) other).longSum;
        }

        @Override
        public ResultValue result(long trials, boolean exhaustive)
        {
            if (aggregate == Aggregate.AVG) {
                // Divides the weighted sum by the weighted trial count; zero trials give 0 instead
                // of NaN.
                return new CountResult(name, trials == 0 ? 0 : sum / trials);
            } else if (aggregate == Aggregate.COUNT && !exhaustive) {
                // Only a randomized COUNT yields CountResult2; an exhaustive COUNT and every SUM
                // fall through to LongResult.
                return new CountResult2(name, longSum);
            }
            return new LongResult(name, longSum);
        }
    }

    /** min and max. */
    private final class Extreme extends Tally
    {
        private final boolean max;
        /**
         * Tells an empty tally apart from one whose extreme is 0.
         */
        private boolean seen;
        private double value;

        Extreme(boolean max)
        {
            this.max = max;
        }

        @Override
        public void add(Trial t)
        {
            offer(expr.num(t));
        }

        private void offer(double v)
        {
            // The first value is always taken; a tie keeps the value already held.
            if (!seen || (max ? v > value : v < value)) {
                value = v;
                seen = true;
            }
        }

        @Override
        public void merge(Tally other)
        {
            // An empty tally from another worker changes nothing.
            if (((Extreme) other).seen) {
                offer(((Extreme) other).value);
            }
        }

        @Override
        public ResultValue result(long trials, boolean exhaustive)
        {
            if (!seen) {
                return new CountCell(name, Maybe.empty());
            }
            // Integer, rank and rating values are reported as Integer, cut toward zero; other
            // types stay Double.
            return new CountCell(name, Maybe.of(expr.type == Type.INT || expr.type == Type.RANK
                    || expr.type == Type.RATING ? (Object) Integer.valueOf((int) value) : (Object) Double.valueOf(value)));
        }
    }

    /** Histogram of any value: one bucket per value seen. */
    private final class Histogram extends Tally
    {
        /** Scalars by value (sorted), strings and booleans by text. */
        private final Map<Object, long[]> counts = new HashMap<Object, long[]>();

        @Override
        public void add(Trial t)
        {
            // Scalar types key by their double value, the rest by their str() text; one expression
            // gives one key class, which lets result() sort them.
            Object key = expr.type.isScalar() ? Double.valueOf(expr.num(t)) : expr.str(t);
            long[] count = counts.get(key);
            if (count == null) {
                count = new long[1];
                // A one-element array is a mutable counter, so later adds need no further put.
                counts.put(key, count);
            }
            count[0] += t.weight();
        }

        @Override
        public void merge(Tally other)
        {
            for (Map.Entry<Object, long[]> entry : ((Histogram) other).counts.entrySet()) {
                long[] count = counts.get(entry.getKey());
                if (count == null) {
                    // Copied so the two tallies never share a counter.
                    counts.put(entry.getKey(), entry.getValue().clone());
                } else {
                    count[0] += entry.getValue()[0];
                }
            }
        }

        @Override
        public ResultValue result(long trials, boolean exhaustive)
        {
            // Natural key order: scalars ascending by value, text alphabetically; scalar keys
            // become text again through Expr.format.
            TreeMap<Object, long[]> sorted = new TreeMap<Object, long[]>(counts);
            List<String> labels = new ArrayList<String>();
            long[] values = new long[sorted.size()];
            int i = 0;
            for (Map.Entry<Object, long[]> entry : sorted.entrySet()) {
                Object key = entry.getKey();
                labels.add(key instanceof Double ? Expr.format(expr.type, (Double) key) : (String) key);
                values[i++] = entry.getValue()[0];
            }
            return new HistogramResult(name, ColumnType.STANDARD, labels, values, trials);
        }
    }

    /** Histogram of an equity: always 101 buckets "0".."100". */
    private final class EquityHistogram extends Tally
    {
        private final long[] counts = new long[101];

        @Override
        public void add(Trial t)
        {
            // Rounds the equity to the nearest whole percent, half up: 0.337 goes to 34 and 0.505
            // to 51; the 1e-9 lifts products that floating point puts just below a half.
            int bucket = (int) Math.floor(expr.num(t) * 100 + 0.5 + 1e-9);
            // Values outside 0..1 are clamped into the first or last bucket.
            counts[Math.max(0, Math.min(100, bucket))] += t.weight();
        }

        @Override
        public void merge(Tally other)
        {
            for (int i = 0; i <= 100; i++) {
                counts[i] += ((EquityHistogram) other).counts[i];
            }
        }

        @Override
        public ResultValue result(long trials, boolean exhaustive)
        {
            List<String> labels = new ArrayList<String>();
            for (int i = 0; i <= 100; i++) {
                labels.add(String.valueOf(i));
            }
            // Counts are copied so later adds do not alter a returned result.
            return new HistogramResult(name, ColumnType.EQUITY, labels, counts.clone(), trials);
        }
    }
}
