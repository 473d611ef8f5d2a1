/*
 * Wraps a comparator and multiplies its result by a direction of 1 or -1; reversed returns a new
 * wrapper with the sign flipped and leaves this one unchanged.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

final class ReversibleComparator implements Comparator {

    private final Comparator comparator;
    private final int direction;

    public ReversibleComparator(Comparator comparator) {
        this(comparator, 1);
    }

    /**
     * @param direction 1 = forward, -1 = backward
     */
    private ReversibleComparator(Comparator comparator, int direction) {
        this.comparator = comparator;
        this.direction = direction;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // With direction -1, a wrapped result of 3 becomes -3.
        return comparator.compare(o1, o2) * direction;
    }

    public final ReversibleComparator reversed() {
        return new ReversibleComparator(comparator, -direction);
    }

    public final Comparator getComparator() {
        return comparator;
    }
}
