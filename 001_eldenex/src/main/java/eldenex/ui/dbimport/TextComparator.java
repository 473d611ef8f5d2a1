/*
 * Orders hand histories by the string form of their stakes, case-sensitively; the constructor's
 * table model is not kept.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.history.HandHistory;

final class TextComparator implements Comparator {

    TextComparator(HistoryTableModel h) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HandHistory p1 = (HandHistory) o1;
        HandHistory p2 = (HandHistory) o2;

        return p1.getStakes().toString().compareTo(p2.getStakes().toString());
    }
}
