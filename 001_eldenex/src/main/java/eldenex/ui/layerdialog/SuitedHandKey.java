/*
 * Buckets non-pair hands by first rank and the suit characters that classify found, so that only
 * hands with the same rank and suit pattern get collapsed together.
 */
package eldenex.ui.layerdialog;

final class SuitedHandKey implements HandKey {

    private char rank;
    private char highSuit;
    private char lowSuit;

    SuitedHandKey(final char theRank,
        final char theHigh, final char theLow) {

        rank = theRank;
        highSuit = theHigh;
        lowSuit = theLow;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof SuitedHandKey)) {
            return false;
        }

        SuitedHandKey rhs = (SuitedHandKey) o;

        if (rank == rhs.rank
            && highSuit == rhs.highSuit
            && lowSuit == rhs.lowSuit) {

            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Uses only the fields equals compares, so equal keys always hash alike; a collision only
        // costs lookups.
        return rank | (3 * highSuit) | (17 * lowSuit);
    }
}
