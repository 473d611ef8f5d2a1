package eldenex.model;

import java.util.List;
import java.util.Set;

import eldenex.hands.HandRange;

/** Joins playable hands into one range. */
public final class Combinator
{
    private Combinator()
    {
    }

    public static HandRange combine(Set<List<String>> hands)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }
}
