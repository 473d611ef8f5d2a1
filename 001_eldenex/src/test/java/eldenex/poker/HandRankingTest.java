/*
 * Checks the built-in points ranking: the full order of Hold'em starting hands, ranks from 1 to
 * 100 and the summary of a range, then the order sizes for Omaha and that razz has no rankings.
 */
package eldenex.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import eldenex.hands.CsvWriter2;
import eldenex.hands.HandRange;

public class HandRankingTest
{
    /**
     * Builds a mask with the same 4 × rank + suit layout as the deck, without validation, so the
     * text must be rank-suit pairs.
     */
    static long m(String text)
    {
        long mask = 0;
        for (int i = 0; i < text.length(); i += 2) {
            mask |= 1L << (4 * "23456789TJQKA".indexOf(text.charAt(i)) + "cdhs".indexOf(text.charAt(i + 1)));
        }
        return mask;
    }

    static HandRanking points(String game)
    {
        // The ranking set of each tested game must hold exactly the points ranking with its
        // description before that ranking is returned.
        CsvWriter2 set = (CsvWriter2) GameLookup.lookup(game).getRankings().get();
        assertEquals(Arrays.asList("points"), set.getNames());
        assertEquals("High cards, pairs, suits and connectors", set.getDescription("points").get());
        return set.getRanking("points").get();
    }

    @Test
    public void holdemOrderAndRanks()
    {
        HandRanking ranking = points("holdem");
        assertEquals("Points", ranking.getName());
        long[] order = ranking.order();
        // 52 choose 2 = 1,326, each two-card hand once.
        assertEquals(1326, order.length);
        // AA, KK, QQ; AKs (10+2) ties JJ (2*6) and comes first in deck order; 72o (3.5-5) is last
        String[] head = {"AcAd", "AcAh", "AcAs", "AdAh", "AdAs", "AhAs", "KcKd"};
        for (int i = 0; i < head.length; i++) {
            assertEquals(m(head[i]), order[i]);
        }
        // Six combos each of AA, KK and QQ fill indices 0 to 17, so the first suited AK sits at 18
        // and the fourth at 21.
        assertEquals(m("AcKc"), order[18]);
        assertEquals(m("AsKs"), order[21]);
        assertEquals(m("JcJd"), order[22]);
        assertEquals(m("7s2h"), order[1325]);
        assertEquals(1, ranking.rankOf(m("AhAs")));
        assertEquals(1, ranking.rankOf(m("QcQd")));
        assertEquals(2, ranking.rankOf(m("AcKc")));
        assertEquals(100, ranking.rankOf(m("7s2h")));
        // The range average is (1 + 100) / 2 = 50.5.
        OutputPaths row = ranking.rank(new HandRange(new long[] {m("AcAd"), m("7s2h")}, null));
        assertEquals(1, row.getBest());
        assertEquals(100, row.getWorst());
        assertEquals(50.5, row.getAverage(), 1e-9);
    }

    @Test
    public void omahaOrdersAndStudHasNone()
    {
        long[] four = points("omahahi").order();
        // 52 choose 4 = 270,725 four-card hands, and 52 choose 6 = 20,358,520 for the six-card
        // game.
        assertEquals(270725, four.length);
        assertEquals(m("AcAdAhAs"), four[0]);
        assertEquals(20358520, points("omaha86").order().length);
        assertTrue(GameLookup.lookup("razz").getRankings().isEmpty());
    }
}
