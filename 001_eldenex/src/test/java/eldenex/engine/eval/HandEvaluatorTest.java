/*
 * Checks the bitmask hand evaluator by enumerating every five-card hand and by hand-picked
 * orderings. It covers hi values and hand types, lo8 and razz values, Omaha's rule of exactly two
 * hole cards, dispatch by game through hiFor and loFor, and flop categories. Cards are 64-bit
 * masks built by the local m(), so the checks do not rely on CardDeck. On every scale a higher
 * value wins, and NONE marks a hand with no qualifying value.
 */
package eldenex.engine.eval;

import static eldenex.engine.eval.HandCategory.*;
import static eldenex.engine.eval.HandEvaluator.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import eldenex.poker.GameLookup;

public class HandEvaluatorTest
{
    /** Cards from text such as "AsKh" (own parser, independent of CardDeck). */
    static long m(String text)
    {
        long mask = 0;
        for (int i = 0; i < text.length(); i += 2) {
            mask |= 1L << (4 * "23456789TJQKA".indexOf(text.charAt(i)) + "cdhs".indexOf(text.charAt(i + 1)));
        }
        return mask;
    }

    /** Every five-card hand: the textbook type counts, 7462 hi classes, 56 lo8 classes, 6175 razz classes. */
    @Test
    public void allFiveCardHands()
    {
        // Indexed by handType, from 0 for high card up to 8 for straight flush.
        int[] types = new int[9];
        Set<Integer> hi = new HashSet<Integer>();
        Set<Integer> lo = new HashSet<Integer>();
        Set<Integer> razz = new HashSet<Integer>();
        // Goes through all C(52,5) = 2598960 hands, each set of five bits once.
        for (int a = 0; a < 52; a++) {
            for (int b = a + 1; b < 52; b++) {
                for (int c = b + 1; c < 52; c++) {
                    for (int d = c + 1; d < 52; d++) {
                        for (int e = d + 1; e < 52; e++) {
                            long cards = 1L << a | 1L << b | 1L << c | 1L << d | 1L << e;
                            int v = hiValue(cards);
                            types[handType(v)]++;
                            hi.add(v);
                            lo.add(lo8Value(cards));
                            razz.add(razzValue(cards));
                        }
                    }
                }
            }
        }
        assertArrayEquals(new int[] {1302540, 1098240, 123552, 54912, 10200, 5108, 3744, 624, 40}, types);
        assertEquals(7462, hi.size());
        // The extra value is NONE, for hands with no five distinct ranks of 8 or lower.
        assertEquals(56 + 1, lo.size());
        assertEquals(6175, razz.size());
    }

    /** Each string beats the next one. */
    private static void descending(String... hands)
    {
        for (int i = 1; i < hands.length; i++) {
            // The list also holds two-card hands such as "2c2d" and "AcKd", so the evaluator must
            // score fewer than five cards.
            assertTrue(hands[i - 1] + " > " + hands[i], hiValue(m(hands[i - 1])) > hiValue(m(hands[i])));
        }
    }

    @Test
    public void hiOrderKickersWheelAndSevenCards()
    {
        descending("AsKsQsJsTs", "5h4h3h2hAh", "9c9d9h9s2c", "3c3d3h2s2c", "Kc9c7c5c3c", "Kc9c7c5c2c",
            "6c5d4h3s2c", "5c4d3h2sAc", "AcAdAhKsQc", "AcAdKhKsQc", "AcAdKhKs2c", "AcAdKhQs9c", "KcKdAhQs9c",
            "2c2d", "AcKdQhJs9c", "AcKdQhJs8c", "AcKd");
        // Extra cards never lower a hand, since the best five are picked from all seven.
        assertEquals(hiValue(m("AsKsQsJsTs")), hiValue(m("AsKsQsJsTs2c2d")));
        assertEquals(hiValue(m("AcKdQhJs9c")), hiValue(m("AsKcQdJh9h3c2d")));
        // Two sets of trips make a full house (type 6), and it is scored as AAAKK.
        assertEquals(6, handType(hiValue(m("AcAdAhKcKdKh2s"))));
        assertEquals(hiValue(m("AcAdAhKcKd")), hiValue(m("AcAdAhKcKdKh2s")));
        // Seven cards holding both a wheel straight and five spades score as a flush (type 5),
        // which ranks above the straight.
        assertEquals(5, handType(hiValue(m("AsKs9s5s2s4c3d"))));
        // Four of a kind is found even in a four-card hand.
        assertEquals(7, handType(hiValue(m("9c9d9h9s"))));
    }

    @Test
    public void loQualifierAndRazz()
    {
        // Only A, 2, 3 and 4 are 8 or lower, four distinct ranks, so there is no lo.
        assertEquals(NONE, lo8Value(m("AcAd2h3s4c9d9h")));
        assertEquals(NONE, lo8Value(m("Ac2d3h4s9c")));
        assertTrue(lo8Value(m("5c4d3h2sAc")) > lo8Value(m("6c4d3h2sAc")));
        assertTrue(lo8Value(m("8c7d6h5s4c")) > NONE);
        // Suits do not matter for lo, so a flush wheel equals any wheel, and the extra kings are
        // ignored.
        assertEquals(lo8Value(m("5c4c3c2cAc")), lo8Value(m("5d4h3s2cAdKcKd")));
        assertTrue(lo8Value(m("7c5d4h3s2c")) > lo8Value(m("7c6d4h3s2c")));
        // In razz, no pair beats one pair, one pair beats two pair, and two pair beats trips.
        assertTrue(razzValue(m("KcQdJhTs9c")) > razzValue(m("AcAd2h3s4c")));
        assertTrue(razzValue(m("AcAd2h3s4c")) > razzValue(m("2c2d3h3s4c")));
        assertTrue(razzValue(m("2c2d3h3s4c")) > razzValue(m("AcAdAh2s3c")));
        assertEquals(razzValue(m("5c4d3h2sAc")), razzValue(m("5c4d3h2sAcKsKd")));
        // Four aces with 2, 3 and 4 still pick A, A, 2, 3, 4 as the best five.
        assertEquals(razzValue(m("AcAd2h3s4c")), razzValue(m("AcAd2h3s4cAsAh")));
    }

    @Test
    public void omahaTwoHoleCardsAndGames()
    {
        // four spades in hand, one on board: no flush; board straight needs two hole cards
        assertEquals(1, handType(omahaHiValue(m("AsKsQsJs"), m("2s7d8hAcTc"))));
        // Both hole aces must be used, so only trips are possible: a straight would use just one
        // ace.
        assertEquals(3, handType(omahaHiValue(m("AsAh2c3d"), m("AdKcQhJsTc"))));
        // AsQh with K, J and T on board uses exactly two hole cards for an ace-high straight (type
        // 4).
        assertEquals(4, handType(omahaHiValue(m("AsQh2c3d"), m("KdJcTh5s5c"))));
        // Only two board cards are 8 or lower, and a lo needs three from the board.
        assertEquals(NONE, omahaLo8Value(m("Ac2d3h4s"), m("KcQdJh7s8c")));
        assertEquals(lo8Value(m("Ac2d3h4s5c")), omahaLo8Value(m("Ac2dKhKs"), m("3c4d5h7s8c")));
        // Only one hole card is low, so there is no lo even on an all-low board.
        assertEquals(NONE, omahaLo8Value(m("AcKdKhKs"), m("2c3d4h5s6c")));
        long hole = m("Ac2dKhKs");
        long board = m("3c4d5h7s8c");
        // hiFor and loFor pick by game. Omaha hi has no lo and razz has no hi, while the stud
        // games pass all seven cards with an empty board.
        assertEquals(omahaHiValue(hole, board), hiFor(GameLookup.lookup("omaha8"), hole, board));
        assertEquals(omahaLo8Value(hole, board), loFor(GameLookup.lookup("omaha8"), hole, board));
        assertEquals(NONE, loFor(GameLookup.lookup("omahahi"), hole, board));
        assertEquals(hiValue(m("AcKd3c4d5h7s8c")), hiFor(GameLookup.lookup("holdem"), m("AcKd"), board));
        assertEquals(NONE, hiFor(GameLookup.lookup("razz"), m("AcKd3c4d5h7s8c"), 0));
        assertEquals(razzValue(m("AcKd3c4d5h7s8c")), loFor(GameLookup.lookup("razz"), m("AcKd3c4d5h7s8c"), 0));
        assertEquals(lo8Value(m("AcKd3c4d5h7s8c")), loFor(GameLookup.lookup("stud8"), m("AcKd3c4d5h7s8c"), 0));
    }

    private static HandCategory cat(String game, String hole, String flop)
    {
        return flopCategory(GameLookup.lookup(game), m(hole), m(flop));
    }

    @Test
    public void flopCategories()
    {
        assertEquals(FHC_NO_PAIR, cat("holdem", "AcKd", "9h7s2c"));
        // A pair only on the board still counts as no pair for the hand.
        assertEquals(FHC_NO_PAIR, cat("holdem", "AcKd", "9h9s2c"));
        assertEquals(FHC_UNDER_PAIR, cat("holdem", "8c8d", "9h7s2c"));
        assertEquals(FHC_BOTTOM_PAIR, cat("holdem", "Ac2d", "9h7s2c"));
        assertEquals(FHC_MIDDLE_PAIR, cat("holdem", "Ac7d", "9h7s2c"));
        assertEquals(FHC_TOP_PAIR, cat("holdem", "Ac9d", "9h7s2c"));
        assertEquals(FHC_TOP_PAIR, cat("holdem", "Ac9d", "9h2s2c"));
        assertEquals(FHC_OVER_PAIR, cat("holdem", "TcTd", "9h7s2c"));
        // A pocket pair above every board card stays an overpair even when the board is paired.
        assertEquals(FHC_OVER_PAIR, cat("holdem", "TcTd", "9h9s2c"));
        assertEquals(FHC_TWO_PAIR, cat("holdem", "9c7d", "9h7s2c"));
        // One hole card matching a paired board is trips, while a pocket pair matching one board
        // card is a set.
        assertEquals(FHC_TRIPS, cat("holdem", "9c3d", "9h9s2c"));
        assertEquals(FHC_SET, cat("holdem", "7c7d", "9h7s2c"));
        assertEquals(FHC_STRAIGHT, cat("holdem", "Tc8d", "9h7s6c"));
        assertEquals(FHC_FLUSH, cat("holdem", "AhKh", "9h7h2h"));
        assertEquals(FHC_FULL_HOUSE, cat("holdem", "9c2d", "9h9s2c"));
        assertEquals(FHC_QUADS, cat("holdem", "9c9d", "9h9s2c"));
        assertEquals(FHC_STRAIGHT_FLUSH, cat("holdem", "Th8h", "9h7h6h"));
        // Omaha: the best category over the two-card choices
        assertEquals(FHC_SET, cat("omahahi", "7c7dAcKd", "9h7s2c"));
        // Four hearts in hand on an all-club flop make nothing.
        assertEquals(FHC_NO_PAIR, cat("omahahi", "AhKhQhJh", "9c7s2c"));
    }
}
