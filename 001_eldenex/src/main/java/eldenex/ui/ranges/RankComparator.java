/*
 * Orders rank characters by their CardDeck.parseRankBit value, larger first, by subtracting the
 * first value from the second. A character that fails to parse ends in an InternalError. The
 * constructor ignores its owner argument.
 */
package eldenex.ui.ranges;

import java.util.Comparator;

import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;

final class RankComparator implements Comparator {
    RankComparator(final HandGroup owner) {
    }

    public final int compare(final Object _c1, final Object _c2) {
        final Character c1 = (Character) _c1;
        final Character c2 = (Character) _c2;
        try {
            final Integer v1 = CardDeck.parseRankBit(c1);
            final Integer v2 = CardDeck.parseRankBit(c2);
            return v2 - v1;
        } catch (HandParseException e) {
        }
        throw new InternalError();
    }
}
