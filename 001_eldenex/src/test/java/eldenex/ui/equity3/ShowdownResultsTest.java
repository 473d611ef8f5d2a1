/*
 * Tests ShowdownResults, which reads per-player ShowdownStats out of named query results, on a
 * two-player hold'em spot with a fixed flop, once from a sampled run and once from an exhaustive
 * one, plus one PercentEncoder case. The query text comes from EquityFormatter and
 * EquityEngine.computeStats, QueryParser runs it, and the results are matched back to players by
 * column name.
 */
package eldenex.ui.equity3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import eldenex.core.EquityFormatter;
import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.EquityEngine;
import eldenex.engine.equity.EquityOptions;
import eldenex.engine.model.SolverHandle;
import eldenex.engine.results.OddsResults;
import eldenex.pql.parser.QueryParser;
import eldenex.ui.oracle.report.PercentEncoder;
import eldenex.util.KeyValue;

/** Reading the Equity Stats answer back from result names, and chart-URL encoding. */
public class ShowdownResultsTest
{
    /**
     * AKs against QQ+ on a Ks7d2c flop, with no dead cards, under Classic.
     */
    private static final EquityData S0 = new EquityData(Arrays.asList(KeyValue.of("PLAYER_1", "AKs"), KeyValue.of("PLAYER_2", "QQ+")),
            "holdem", "Ks7d2c", "", "Classic");

    @Test
    public void randomizedNamesCarryTheRowTag() throws Exception
    {
        // The extra PLAYER_1_EQUITY2 column must not become a third player, which is why the stats
        // list has exactly two entries. The test expects the 2000 passed to compute as the total
        // of outcomes.
        OddsResults r = new QueryParser().parse("select " + EquityFormatter.format(S0, "1")
                + ", avg(riverEquity(PLAYER_1)) as PLAYER_1_EQUITY2 " + EquityFormatter.format(S0)).compute(2000, 60000);
        List<KeyValue<String, ShowdownStats>> stats = new ShowdownResults(false, "1").computeResults(r);
        assertEquals("PLAYER_1", stats.get(0).getKey());
        assertEquals("PLAYER_2", stats.get(1).getKey());
        assertEquals(2, stats.size());
        assertEquals(1.0, stats.get(0).getValue().equity + stats.get(1).getValue().equity, 1e-9);
        // A tie is shared, so player 1's ties are counted once next to both players' wins: the sum
        // must equal the 2000 trials.
        assertEquals(2000L, stats.get(0).getValue().winsHi + stats.get(1).getValue().winsHi + stats.get(0).getValue().tiesHi);
        // A high-only game leaves the low counts null.
        assertNull(stats.get(0).getValue().winsLo);
    }

    @Test
    public void exhaustiveNamesShareTheChips() throws Exception
    {
        SolverHandle run = new QueryParser().parse("select " + EquityEngine.computeStats(S0, EquityOptions.DEFAULT, false)
                + "\n" + EquityFormatter.format(S0)).exhaustive();
        long end = System.currentTimeMillis() + 30000;
        // Polls every 20 ms for up to 30 s and then reads whatever results the run has produced.
        while (!run.isFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<KeyValue<String, ShowdownStats>> stats = new ShowdownResults(true, "").computeResults(run.currentResults());
        ShowdownStats p1 = stats.get(0).getValue(), p2 = stats.get(1).getValue();
        // 3 AKs combos x 10 QQ+ combos left (6 QQ, 1 KK, 3 AA) x C(45,2) runouts
        assertEquals(29700L, p1.winsHi + p2.winsHi + p1.tiesHi);
        // With two players, every tie is a tie for both, so their tie counts are equal.
        assertEquals(p1.tiesHi, p2.tiesHi);
        assertEquals(1.0, p1.equity + p2.equity, 1e-9);
        // The percentage is wins over all runouts; for example, 14850 wins gives 14850 * 100 /
        // 29700 = 50.0.
        assertEquals(p1.winsHi * 100.0 / 29700, p1.winsHiPercent, 1e-9);
    }

    @Test
    public void chartLabelsEncodeWeights()
    {
        // Each of ( ) @ , % becomes a percent sign plus two uppercase hex digits, and letters and
        // digits stay as they are.
        assertEquals("%28AA%29%4050%2CKK%25", PercentEncoder.encode("(AA)@50,KK%"));
    }
}
