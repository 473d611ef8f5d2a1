/*
 * Checks the card codec: text to bit masks and back, rank and suit lookups, the deck string and
 * how hands sort. Each card is one bit of a long at 4 × rank + suit, with ranks 2 to A as 0 to 12
 * and suits in c, d, h, s order, so the constants here use that formula.
 */
package eldenex.poker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import eldenex.core.MacroParseException;

public class CardDeckTest
{
    /**
     * The ace is rank 12 and spades suit 3, giving bit 51; KH is 4 × 11 + 2 = 46.
     */
    private static final long AS = 1L << (4 * 12 + 3);
    private static final long KH = 1L << (4 * 11 + 2);
    private static final long DEUCE_C = 1L;

    @Test
    public void parsesCardsInAnyCaseIgnoringSpaces()
    {
        assertEquals(AS | KH, CardDeck.parseMask("As Kh"));
        assertEquals(AS | KH, CardDeck.parseMask("kHaS"));
        assertEquals(0, CardDeck.parseMask(""));
        assertEquals(0, CardDeck.parseMask("  "));
        // parseCards keeps the order of the text with one single-bit mask per card, while
        // parseMask ORs them into one mask.
        assertArrayEquals(new long[] {KH, AS, DEUCE_C}, CardDeck.parseCards("KhAs2c"));
        assertArrayEquals(new long[0], CardDeck.parseCards(""));
    }

    @Test
    public void rejectsBadCardText()
    {
        // Null, a repeated card, an unknown rank, a rank with no suit and an unknown suit must
        // each throw HandParseException.
        for (String bad : new String[] {null, "AsAs", "Zz", "A", "AsK", "Ax"}) {
            try {
                CardDeck.parseMask(bad);
                fail(bad);
            } catch (HandParseException e) {
                // expected
            }
        }
        try {
            CardDeck.parseRankBit('x');
            fail();
        } catch (MacroParseException e) {
            // expected: a HandParseException is a MacroParseException
        }
    }

    @Test
    public void ranksAndSuits()
    {
        assertEquals(Character.valueOf('A'), CardDeck.rankChar(AS));
        assertEquals(Character.valueOf('2'), CardDeck.rankChar(DEUCE_C));
        assertEquals('h', CardDeck.suitOf(KH));
        assertEquals(Integer.valueOf(1 << 12), CardDeck.parseRankBit('a'));
        assertEquals(Integer.valueOf(1 << 8), CardDeck.parseRankBit('T'));
        assertEquals(Integer.valueOf(1 << 11), CardDeck.rankBitOf(KH));
    }

    @Test
    public void deckOrder()
    {
        String deck = CardDeck.deckString();
        // 52 cards of two characters each, highest rank first and suits c, d, h, s within a rank.
        assertEquals(104, deck.length());
        assertEquals("AcAdAhAsKc", deck.substring(0, 10));
        assertEquals("2s", deck.substring(102));
        // HandEntry prints its cards in deck order whatever order the text gave them.
        assertEquals("AcKd", new HandEntry(CardDeck.parseMask("KdAc")).toString());
        assertEquals("TcTd9s3h", new HandEntry(CardDeck.parseMask("3h9sTdTc")).toString());
        List<HandEntry> hands = new ArrayList<HandEntry>();
        for (String h : new String[] {"AcKc", "AdAh", "AcAd", "2c2d", "AcAh"}) {
            hands.add(new HandEntry(CardDeck.parseMask(h)));
        }
        CardDeck.sortHands(hands);
        // Hands compare card by card in deck order, so AcAd precedes AcAh and every ace-led hand
        // precedes 2c2d.
        assertEquals("[AcAd, AcAh, AcKc, AdAh, 2c2d]", hands.toString());
    }
}
