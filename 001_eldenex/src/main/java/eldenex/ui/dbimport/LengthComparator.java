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
        String boardA = p1.getBoard();
        String boardB = p2.getBoard();

        // Longer boards sort first, and equal lengths fall back to natural string order, e.g. "abc"
        // before "zz".
        if (boardA.length() != boardB.length()) {
            return boardB.length() - boardA.length();
        } else {
            return boardA.compareTo(boardB);
        }
    }
}
