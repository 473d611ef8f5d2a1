/*
 * Orders hand histories alphabetically by table name, ignoring case; the constructor's table model
 * is not kept.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.history.HandHistory;

final class TitleComparator implements Comparator {

    TitleComparator(HistoryTableModel h) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HandHistory p1 = (HandHistory) o1;
        HandHistory p2 = (HandHistory) o2;

        return p1.getTable().compareToIgnoreCase(p2.getTable());
    }
}
