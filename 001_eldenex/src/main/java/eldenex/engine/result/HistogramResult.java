package eldenex.engine.result;

import java.util.ArrayList;
import java.util.List;

import eldenex.engine.model.ColumnType;
import eldenex.util.KeyValue;

/**
 * Result of histogram(...): (bucket label, percent of trials) pairs. getBuckets() is the live
 * list, and getCount(i) is the count of the bucket now at index i.
 */
public class HistogramResult implements ResultValue
{
    private final String name;
    private final ColumnType type;
    private final List buckets = new ArrayList();
    private final java.util.Map counts = new java.util.HashMap();

    /** labels and counts in bucket order; percents are of total. */
    public HistogramResult(String name, ColumnType type, List labels, long[] bucketCounts, long total)
    {
        this.name = name;
        this.type = type;
        for (int i = 0; i < labels.size(); i++) {
            String label = (String) labels.get(i);
            buckets.add(KeyValue.of(label, total == 0 ? 0.0 : 100.0 * bucketCounts[i] / total));
            counts.put(label, bucketCounts[i]);
        }
    }

    public String getName()
    {
        return name;
    }

    public List getBuckets()
    {
        return buckets;
    }

    public int getCount(int index)
    {
        return ((Long) counts.get(((KeyValue) buckets.get(index)).getKey())).intValue();
    }

    public ColumnType getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < buckets.size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(((KeyValue) buckets.get(i)).getKey()).append(':').append(getCount(i));
        }
        return text.toString();
    }
}
