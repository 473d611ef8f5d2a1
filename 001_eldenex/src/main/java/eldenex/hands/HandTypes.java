package eldenex.hands;

import eldenex.util.WeightedRange;

/** Conversions between weighted ranges and hand ranges. */
public final class HandTypes
{
    private HandTypes()
    {
    }

    public static HandRange fromWeights(WeightedRange weights)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public static HandRange fromRange(HandRange range)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }
}
