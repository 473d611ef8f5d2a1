/*
 * Sorts hand histories by the pot amount the owning table model gives each one, highest first; for
 * example, pots of 12.5 and 40 sort as 40, then 12.5.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.history.HandHistory;

final class ScoreComparator implements Comparator {

    private HistoryTableModel owner;

    ScoreComparator(HistoryTableModel h) {
        owner = h;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HandHistory p1 = (HandHistory) o1;
        HandHistory p2 = (HandHistory) o2;

        double left = owner.getPot(p1);

        double right = owner.getPot(p2);

        // Higher pots sort first. Equal pots, and any comparison involving NaN, return 0.
        if (left > right) {
            return -1;
        } else if (left < right) {
            return 1;
        } else {
            return 0;
        }

    }
}
