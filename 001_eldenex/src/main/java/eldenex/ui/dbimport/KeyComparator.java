/*
 * Orders hand histories by the natural order of their played-at values; the table model given to
 * the constructor is not kept.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.history.HandHistory;

final class KeyComparator implements Comparator {

    KeyComparator(HistoryTableModel h) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HandHistory p1 = (HandHistory) o1;
        HandHistory p2 = (HandHistory) o2;

        return p1.getPlayedAt().compareTo(p2.getPlayedAt());
    }
}
