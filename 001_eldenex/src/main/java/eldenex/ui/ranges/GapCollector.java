package eldenex.ui.ranges;

import java.util.Collection;

import eldenex.poker.HandTable;
import eldenex.util.ComboCallback;

/**
 * Collects the missing rank of each near-complete window for a pair plus two hand ranks, as
 * shifted bit positions with the ace at 13.
 */
final class GapCollector implements ComboCallback {
    private Integer[] pairBits;
    private Collection gaps;

    /**
     * gaps is a set in rangeGroups, so the same missing rank found through several combinations
     * counts once.
     */
    GapCollector(final Integer[] pairBits, final Collection gaps) {
        this.pairBits = pairBits;
        this.gaps = gaps;
    }

    public final boolean onCombination(final Object[] _handBits) {
        Integer[] handBits = (Integer[]) _handBits;
        int mask = 0;
        for (int bit : pairBits) {
            mask |= bit;
        }
        for (int bit : handBits) {
            mask |= bit;
        }
        // Same layout as BitmaskMarker: bit 0 is free for the low ace.
        mask <<= 1;

        // the ace also counts as the lowest rank.
        if ((mask & 1 << 13) != 0) {
            mask |= 1;
        }

        // collect the missing rank of every window that holds four of its
        // five ranks.
        for (int i = 0; i < 10; ++i) {
            int window = (mask >> i) & 31;
            byte present = HandTable.bitCounts[window];
            HandLoop:
            switch (present) {
            case 4:
                // in the lowest window, a missing low bit is the ace.
                if (i == 0 && (window & 1) == 0) {
                    // The ace is recorded at 13 whether it is missing low or high, so it counts as
                    // a single gap.
                    gaps.add(13);
                    break;
                }
                // Example: pair 98 with hand ranks 7 and 5 fills four ranks of 9-8-7-6-5, so the
                // six's position is added.
                for (int j = 0; j < 5; ++j) {
                    if ((window & (1 << j)) == 0) {
                        // gap found.
                        gaps.add(i + j);
                        break HandLoop;
                    }
                }
                break;

            default:
                break;
            }
        }
        return false;
    }
}
