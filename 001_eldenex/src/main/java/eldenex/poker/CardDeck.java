package eldenex.poker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import eldenex.hands.Combos;

/** Cards as long masks: bit 4*rank+suit, rank 0 = deuce, suits c d h s. */
public final class CardDeck
{
    private static final String RANKS = "23456789TJQKA";

    private static final String SUITS = "cdhs";

    private static final String DECK;

    static {
        StringBuilder b = new StringBuilder();
        for (int r = 12; r >= 0; r--) {
            for (int s = 0; s < 4; s++) {
                b.append(RANKS.charAt(r)).append(SUITS.charAt(s));
            }
        }
        DECK = b.toString();
    }

    private CardDeck()
    {
    }

    /** The OR of the cards written; blank text is 0. */
    public static long parseMask(String text)
    {
        long mask = 0;
        for (long card : parseCards(text)) {
            mask |= card;
        }
        return mask;
    }

    /** One single-bit mask per card, in text order. */
    public static long[] parseCards(String text)
    {
        if (text == null) {
            throw new HandParseException("Invalid cards 'null'");
        }
        String s = text.replaceAll("\\s+", "");
        if (s.length() % 2 != 0) {
            throw new HandParseException("Invalid cards '" + text + "'");
        }
        long[] cards = new long[s.length() / 2];
        long seen = 0;
        for (int i = 0; i < cards.length; i++) {
            int r = RANKS.indexOf(Character.toUpperCase(s.charAt(2 * i)));
            int su = SUITS.indexOf(Character.toLowerCase(s.charAt(2 * i + 1)));
            if (r < 0 || su < 0) {
                throw new HandParseException("Invalid card '" + s.substring(2 * i, 2 * i + 2) + "' in '" + text + "'");
            }
            long card = 1L << (4 * r + su);
            if ((seen & card) != 0) {
                throw new HandParseException("Card " + RANKS.charAt(r) + SUITS.charAt(su) + " repeated in '" + text + "'");
            }
            seen |= card;
            cards[i] = card;
        }
        return cards;
    }

    /** Rank letter 'A'..'2' of the (lowest) card. */
    public static Character rankChar(long card)
    {
        return Character.valueOf(RANKS.charAt(Long.numberOfTrailingZeros(card) / 4));
    }

    /** Rank bit (1 << rank) of a rank letter, either case. */
    public static Integer parseRankBit(Character rank)
    {
        int r = rank == null ? -1 : RANKS.indexOf(Character.toUpperCase(rank.charValue()));
        if (r < 0) {
            throw new HandParseException("Invalid rank '" + rank + "'");
        }
        return Integer.valueOf(1 << r);
    }

    public static Integer rankBitOf(long card)
    {
        return Integer.valueOf(1 << (Long.numberOfTrailingZeros(card) / 4));
    }

    public static char suitOf(long card)
    {
        return SUITS.charAt(Long.numberOfTrailingZeros(card) % 4);
    }

    /** Sorts HandEntry objects in place into deck order. */
    public static void sortHands(List hands)
    {
        Collections.sort((List<HandEntry>) hands, new Comparator<HandEntry>()
        {
            public int compare(HandEntry a, HandEntry b)
            {
                return Combos.compare(a.cardMask(), b.cardMask());
            }
        });
    }

    /** Every card in deck order, two characters each: AcAdAhAs...2s. */
    public static String deckString()
    {
        return DECK;
    }

    /** Card text of a mask in deck order, e.g. "AcKd". */
    public static String format(long mask)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 52; i++) {
            int r = 12 - i / 4;
            int s = i % 4;
            if ((mask & (1L << (4 * r + s))) != 0) {
                b.append(DECK, 2 * i, 2 * i + 2);
            }
        }
        return b.toString();
    }
}
