package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.history.HandHistory;

final class LengthComparator implements Comparator {

    LengthComparator(HistoryTableModel h) {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HandHistory p1 = (HandHistory) o1;
        HandHistory p2 = (HandHistory) o2;
        String keyA = p1.getCode();
        String keyB = p2.getCode();

        // Longer codes sort first, and equal lengths fall back to natural string order, e.g. "abc"
        // before "zz".
        if (keyA.length() != keyB.length()) {
            return keyB.length() - keyA.length();
        } else {
            return keyA.compareTo(keyB);
        }
    }
}
