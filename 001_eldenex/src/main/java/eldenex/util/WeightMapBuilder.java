package eldenex.util;

import java.util.Collection;

import eldenex.poker.HandEntry;

/** Builds a WeightedRange hand by hand. */
public final class WeightMapBuilder
{
    public WeightMapBuilder()
    {
    }

    public WeightMapBuilder(Collection hands, int weight)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public void put(HandEntry hand, int weight)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public WeightedRange build()
    {
        throw new UnsupportedOperationException("Engine part 1");
    }
}
