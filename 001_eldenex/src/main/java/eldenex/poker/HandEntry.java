package eldenex.poker;

/** One combo of cards. */
public final class HandEntry
{
    private final long mask;

    public HandEntry(long mask)
    {
        this.mask = mask;
    }

    public long cardMask()
    {
        return mask;
    }

    /** The cards in deck order, e.g. "AcKd". */
    @Override
    public String toString()
    {
        return CardDeck.format(mask);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof HandEntry && ((HandEntry) o).mask == mask;
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode(mask);
    }
}
