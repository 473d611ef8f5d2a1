package eldenex.ui.ranges;

import eldenex.util.Combinator;
import eldenex.util.ComboCallback;

/**
 * Receives three hand ranks at a time and checks them together with the pair's ranks in
 * BitmaskMarker.
 */
final class ComboMarker implements ComboCallback {
    final boolean marks[];
    private Integer[] pairBits;

    ComboMarker(final Integer[] pairBits, final boolean marks[]) {
        this.pairBits = pairBits;
        this.marks = marks;
    }

    public final boolean onCombination(final Object[] _handBits) {
        Integer[] handBits = (Integer[]) _handBits;
        // With the two pair ranks in pairBits, choosing two of two yields one combination, so
        // BitmaskMarker sees all five ranks once per call.
        new Combinator(pairBits, new Integer[2]).forEachCombination(new BitmaskMarker(this, handBits));
        return false;
    }
}
