package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.history.HandHistory;

final class NameComparator implements Comparator {

    private HistoryTableModel owner;

    NameComparator(HistoryTableModel h) {
        owner = h;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        HandHistory p1 = (HandHistory) o1;
        HandHistory p2 = (HandHistory) o2;

        // Orders by the player names the owning table model gives each history, ignoring case.
        return owner.getPlayerNames(p1).compareToIgnoreCase(owner.getPlayerNames(p2));
    }
}
