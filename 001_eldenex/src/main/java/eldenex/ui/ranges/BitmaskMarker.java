/*
 * Called once per rank-bit combination, it ORs those bits with the stored hand bits into one mask.
 * It then marks, in the owning ComboMarker's marks array, each start position from 0 to 9 where
 * five consecutive ranks are all present. It always returns false.
 */
package eldenex.ui.ranges;

import eldenex.poker.HandTable;
import eldenex.util.ComboCallback;

final class BitmaskMarker implements ComboCallback {
    private ComboMarker parent;
    private Integer[] handBits;

    BitmaskMarker(final ComboMarker owner, final Integer[] handBits) {
        this.parent = owner;
        this.handBits = handBits;
    }

    public final boolean onCombination(final Object[] _pairBits) {
        Integer[] pairBits = (Integer[]) _pairBits;
        int mask = 0;
        for (int bit : pairBits) {
            mask |= bit;
        }
        for (int bit : handBits) {
            mask |= bit;
        }
        // The shift frees bit 0, so the ace at bit 13 can also be copied in as the lowest rank;
        // window 0 then runs from a low ace up to the fifth rank.
        mask <<= 1;

        // the ace also counts as the lowest rank.
        if ((mask & 1 << 13) != 0) {
            mask |= 1;
        }

        for (int i = 0; i < 10; ++i) {
            int window = (mask >> i) & 31;
            byte present = HandTable.bitCounts[window];
            switch (present) {
            case 5:
                // all five ranks of this window are present.
                parent.marks[i] = true;

            default:
                break;
            }
        }
        return false;
    }
}
