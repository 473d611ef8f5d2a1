/*
 * Callback that isCovered runs over card subsets. It builds a HashSet from each subset so it
 * matches the map's set keys, then looks up the stored group. If that group holds at least as many
 * pairs as the candidate, it sets found and returns true; otherwise it returns false.
 */
package eldenex.ui.ranges;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import eldenex.util.ComboCallback;

final class SubsetChecker implements ComboCallback {
    private Map groups;
    private HandGroup candidate;
    boolean found;

    SubsetChecker(final Map groups, final HandGroup candidate) {
        this.groups = groups;
        this.candidate = candidate;
        found = false;
    }

    public final boolean onCombination(final Object[] _cardCombo) {
        Character[] cardCombo = (Character[]) _cardCombo;
        // if it's covered, we don't need to show also this one.
        HashSet combo = new HashSet();
        Collections.addAll(combo, cardCombo);
        HandGroup stored = ((HandGroup) groups.get(combo));
        if (stored != null) {
            if (stored.pairCount() >= candidate.pairCount()) {
                found = true;
                return true;
            }
        }
        return false;
    }
}
