/*
 * Turns an iterable of hand entries into a list of their strings, in iteration order. All three
 * public methods share one loop that can drop repeated entries and can rename suit letters.
 * Repeats are tracked in a lookup built for the given card count, and cardCount is used only when
 * repeats are dropped.
 */
package eldenex.batch;

import java.util.ArrayList;
import java.util.Iterator;

import eldenex.common.GameLookup;
import eldenex.poker.HandEntry;

public final class RowConverter {

    public final ArrayList toDistinctStrings(Iterable hands, int cardCount) {
        return collectStrings(hands, cardCount, true, false);
    }

    public final ArrayList toStrings(Iterable hands, int cardCount) {
        return collectStrings(hands, cardCount, false, false);
    }

    public final ArrayList toSubstitutedStrings(Iterable hands, int cardCount) {
        return collectStrings(hands, cardCount, true, true);
    }

    private static ArrayList collectStrings(Iterable hands, int cardCount, boolean distinct, boolean substituted) {
        // The lookup is built only in the distinct case; when distinct is false it stays null and
        // is never touched.
        GameLookup lookup = distinct ? new GameLookup(cardCount) : null;
        ArrayList list = new ArrayList();
        Iterator iter = hands.iterator();
        while (iter.hasNext()) {
            HandEntry entry = (HandEntry) iter.next();
            if (distinct) {
                if (lookup.contains(entry)) {
                    continue;
                } else {
                    lookup.add(entry);
                }
            }
            String handString = entry.toString();
            // Each lowercase suit letter maps to a letter outside c, d, h and s, so the four
            // replacements never undo one another; for example AsKh becomes AwKz.
            if (substituted) {
                handString = handString.replace("c", "x");
                handString = handString.replace("d", "y");
                handString = handString.replace("h", "z");
                handString = handString.replace("s", "w");
            }
            list.add(handString);
        }
        return list;
    }
}
