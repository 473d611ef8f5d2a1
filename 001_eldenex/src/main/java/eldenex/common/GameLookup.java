package eldenex.common;

import eldenex.poker.HandEntry;

/** A set of hands in which hands equal under a permutation of suits count as one. */
public final class GameLookup
{
    public GameLookup(int cardCount)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public boolean contains(HandEntry hand)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }

    public void add(HandEntry hand)
    {
        throw new UnsupportedOperationException("Engine part 1");
    }
}
