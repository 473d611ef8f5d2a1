package eldenex.poker;

/** Lookup tables. */
public final class HandTable
{
    /** Number of set bits of each 13-bit rank mask. */
    public static final byte[] bitCounts = new byte[8192];

    static
    {
        for (int i = 0; i < bitCounts.length; i++) {
            bitCounts[i] = (byte) Integer.bitCount(i);
        }
    }

    private HandTable()
    {
    }
}
