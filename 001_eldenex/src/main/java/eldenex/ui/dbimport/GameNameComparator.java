/*
 * Orders Game objects by their toString text, which sorts the game checkboxes alphabetically. The
 * manager argument is ignored.
 */
package eldenex.ui.dbimport;

import java.util.Comparator;

import eldenex.poker.Game;

final class GameNameComparator implements Comparator {

    GameNameComparator(RangeMacroManager manager) {
        super();
    }

    public final int compare(Object first, Object second) {
        return ((Game) first).toString().compareTo(((Game) second).toString());
    }
}
