package eldenex.ui.ranges;

import eldenex.util.Combinator;
import eldenex.util.ComboCallback;

/**
 * Receives three hand ranks at a time and checks them together with the pair's ranks in
 * BitmaskMarker.
 */
final class ComboMarker implements ComboCallback {
    final boolean marks[];
    private Integer[] cardValues;

    ComboMarker(final Integer[] cardValues, final boolean marks[]) {
        this.cardValues = cardValues;
        this.marks = marks;
    }

    public final boolean onCombination(final Object[] _mci) {
        Integer[] mci = (Integer[]) _mci;
        Combinator comb;
        // With the two pair ranks as cardValues, choosing two of two yields one combination, so
        // BitmaskMarker sees all five ranks once per call.
        comb = new Combinator(cardValues, new Integer[2]);
        comb.forEachCombination(new BitmaskMarker(this, mci));
        return false;
    }
}
