/*
 * Holds a set of card characters together with a second set whose size counts as the group's pair
 * count; rangeGroups fills that second set with missing-rank positions. expandGroups unions groups
 * through merge, looks them up by their card set and compares pair counts. sortedKey gives each
 * card set a text key that does not depend on hash order.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class HandGroup {
    private final HashSet cards;
    private final HashSet pairs;

    public HandGroup(final Collection cards, final Collection pairs) {
        // Both collections are copied, so duplicates collapse and later changes to the caller's
        // collections leave the group alone.
        this.cards = new HashSet(cards);
        this.pairs = new HashSet(pairs);
    }

    /**
     * Returns the live set; expandGroups uses it as a HashMap key, so changing it would break
     * later lookups.
     */
    public final Set getCards() {
        return cards;
    }

    public final int cardCount() {
        return cards.size();
    }

    public final int pairCount() {
        return pairs.size();
    }

    public final int hashCode() {
        return cards.hashCode() ^ pairs.hashCode();
    }

    public final boolean containsPairsOf(final HandGroup other) {
        return pairs.containsAll(other.pairs);
    }

    /**
     * A union, so the merged pair count is never below either input's; expandGroups keeps a merge
     * only when the count grows.
     */
    public final HandGroup merge(final HandGroup other) {
        HashSet mergedCards = new HashSet();
        mergedCards.addAll(cards);
        mergedCards.addAll(other.cards);
        HashSet mergedPairs = new HashSet();
        mergedPairs.addAll(pairs);
        mergedPairs.addAll(other.pairs);
        return new HandGroup(mergedCards, mergedPairs);
    }

    /**
     * True when this group's cards include every card of any set in pairSets, meaning it holds a
     * whole run-completing pair.
     */
    public final boolean coversAny(final Collection pairSets) {
        for (Object _pairSet : pairSets) {
            Set pairSet = (Set) _pairSet;
            if (cards.containsAll(pairSet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a key for this group, where cards are arranged by rank.
     *
     * @return A String object.
     */
    public final String sortedKey() {
        List sortedCards = new ArrayList(cards);
        // Sorting by rank gives the same key for the same cards, whatever order the HashSet
        // iterates in.
        Collections.sort(sortedCards, new RankComparator(this));
        StringBuilder sb = new StringBuilder();
        for (Object _ch : sortedCards) {
            sb.append((Character) _ch);
        }
        return sb.toString();
    }

    public final String toString() {
        StringBuilder t = new StringBuilder();
        t.append(sortedKey());
        t.append(": ").append(pairs.size());
        return t.toString();
    }
}
