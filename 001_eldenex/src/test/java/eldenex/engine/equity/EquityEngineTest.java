/*
 * Drives the equity engine through its static Simulator. Hand strings are wrapped as players p1,
 * p2 and so on, run exhaustively or with random deals, and the counts are compared with
 * brute-force figures, expected equities, hi-lo split and scoop bookkeeping, stud dealing,
 * rejected deals, generated stat selectors and the playable-hands search. Max trials and the time
 * limit are set through static calls that are never reset, so later tests run with whatever an
 * earlier test left. Only SimulationLimits.primaryLimit is put back.
 */
package eldenex.engine.equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

import eldenex.core.MacroParseException;
import eldenex.engine.SimulationLimits;
import eldenex.poker.HandParseException;
import eldenex.util.KeyValue;

public class EquityEngineTest
{
    /**
     * Hands are named p1, p2, … in argument order, and the range syntax is always "generic".
     */
    private static EquityData data(String game, String board, String dead, String... hands)
    {
        List<KeyValue<String, String>> entries = new ArrayList<KeyValue<String, String>>();
        for (int i = 0; i < hands.length; i++) {
            entries.add(new KeyValue<String, String>("p" + (i + 1), hands[i]));
        }
        return new EquityData(entries, game, board, dead, "generic");
    }

    /**
     * The result is the key of the pair that simulate returns; finish() is called on it before any
     * count is read.
     */
    private static EquityResult run(EquityData data, EquityOptions type, int threads)
    {
        EquityResult result = (EquityResult) EquityEngine.Simulator.simulate(data, threads, type).getKey();
        result.finish();
        return result;
    }

    /**
     * Pot shares won divided by all shares dealt. For the river tie below, that is POT/2 over 1 ×
     * POT = 0.5.
     */
    private static double equity(EquityResult result, String key)
    {
        return result.winShare(key) / result.totalShares();
    }

    @Test
    public void exhaustiveAcesAgainstKingsCountsEveryBoardOnce()
    {
        EquityResult r = run(data("holdem", "", "", "AsAh", "KsKh"), EquityOptions.EXHAUSTIVE, 2);
        // 1712304 is C(48,5), the number of five-card boards left once the four hole cards are
        // removed.
        assertEquals(1712304, r.trials());
        // Each board hands out exactly Showdown.POT shares, whether the pot goes to one player or
        // is split.
        assertEquals(1712304L * Showdown.POT, r.totalShares());
        // Counts from a separate brute force (best of the 21 five-card subsets per board).
        assertEquals(1410336, r.winsHi("p1"));
        assertEquals(292660, r.winsHi("p2"));
        assertEquals(9308, r.tiesHi("p2"));
        // A won board counts the full pot and a tie counts half: (1410336 + 4654) × POT.
        assertEquals((1410336 + 9308 / 2) * (double) Showdown.POT, r.winShare("p1"), 0);
        // One thread has to reach the same counts as two, which shows the split of the work loses
        // no boards and counts none twice.
        EquityResult one = run(data("holdem", "", "", "AsAh", "KsKh"), EquityOptions.EXHAUSTIVE, 1);
        assertEquals(r.winsHi("p2"), one.winsHi("p2"));
        // Two fully specified hands choose exhaustive, whatever order their cards are written in.
        assertEquals(EquityOptions.EXHAUSTIVE, EquityEngine.Simulator.chooseSimType(data("holdem", "", "", "AhAs", "KdKc")));
    }

    @Test
    public void randomizedAgreesWithExhaustiveAndStopsAtMaxTrials()
    {
        EquityData aaKk = data("holdem", "", "", "AA", "KK");
        // AA against KK are ranges of 6 combos each, so the engine picks random dealing.
        assertEquals(EquityOptions.RANDOMIZED, EquityEngine.Simulator.chooseSimType(aaKk));
        // With the time limit lifted, only the trial cap ends the run, which is why trials equals
        // 100000 exactly.
        EquityEngine.Simulator.setTimeLimit(Integer.MAX_VALUE);
        EquityEngine.Simulator.setMaxTrials(100000);
        EquityResult r = run(aaKk, EquityOptions.RANDOMIZED, 3);
        assertEquals(100000, r.trials());
        assertEquals(0.819, equity(r, "p1"), 0.01);
    }

    @Test
    public void riverTieSplitsThePot()
    {
        // The board makes quad aces with a king kicker, so both hands play the board: one trial
        // and an even split.
        EquityResult r = run(data("holdem", "AcAdAhAsKc", "", "2c3c", "2d3d"), EquityOptions.EXHAUSTIVE, 1);
        assertEquals(1, r.trials());
        assertEquals(Showdown.POT / 2, r.winShare("p1"), 0);
        assertEquals(1, r.tiesHi("p2"));
        // A tie is counted only under ties; it adds nothing to wins or scoops.
        assertEquals(0, r.winsHi("p2") + r.scoops("p2"));
    }

    @Test
    public void weightsMultiplyExhaustiveOutcomesAndBiasRandomDeals()
    {
        // KK (6 combos, weight 50) lose to AcAd, 22 (3 combos, weight 100) win with trips.
        EquityData weighted = data("holdem", "2c7d9hJsQd", "", "(KK)@50,22", "AcAd");
        // The weighted equity is 0.5 because 6 KK combos × 50 (all losing) balance 3 remaining 22
        // combos × 100 (all winning): 300 against 300.
        EquityResult exact = run(weighted, EquityOptions.EXHAUSTIVE, 1);
        assertEquals(12, exact.trials());
        assertEquals(0.5, equity(exact, "p1"), 1e-9);
        // Without weights the split is 3 winning combos out of 9, which gives 1/3.
        EquityResult plain = run(data("holdem", "2c7d9hJsQd", "", "KK,22", "AcAd"), EquityOptions.EXHAUSTIVE, 1);
        assertEquals(1.0 / 3, equity(plain, "p1"), 1e-9);
        EquityEngine.Simulator.setMaxTrials(40000);
        // Random deals, biased by the same weights, must land within 0.02 of the exact 0.5.
        assertEquals(0.5, equity(run(weighted, EquityOptions.RANDOMIZED, 2), "p1"), 0.02);
    }

    @Test
    public void hiLoSplitsHalvesAndScoopsWithoutLo()
    {
        // Board 2c4d8hKcQs: KhKd9c9d has trips K and no lo; QcQd5h6s has trips Q and 8-6-5-4-2.
        EquityResult split = run(data("omaha8", "2c4d8hKcQs", "", "KhKd9c9d", "QcQd5h6s"), EquityOptions.EXHAUSTIVE, 1);
        // p1 takes hi and p2 takes lo, so each gets half the pot and nobody scoops.
        assertEquals(Showdown.POT / 2, split.winShare("p1"), 0);
        assertEquals(1, split.winsHi("p1"));
        assertEquals(1, split.winsLo("p2"));
        assertEquals(0, split.scoops("p1") + split.scoops("p2") + split.winsLo("p1"));
        // QcQdJhJs holds no two hole cards of 8 or lower, so nobody qualifies for lo and p1 scoops
        // the whole pot with trip kings.
        EquityResult scoop = run(data("omaha8", "2c4d8hKcQs", "", "KhKd9c9d", "QcQdJhJs"), EquityOptions.EXHAUSTIVE, 1);
        assertEquals(Showdown.POT, scoop.winShare("p1"), 0);
        assertEquals(1, scoop.scoops("p1"));
        assertEquals(0, scoop.winsLo("p1") + scoop.tiesLo("p1"));
    }

    @Test
    public void studDealsSevenCardsAroundTheKnownOnes()
    {
        // p1 already holds the A-5 wheel. p2, with only two unknown cards to come, can never make
        // five ranks under 6, so p1 wins every razz deal and equity is exactly 1.0.
        EquityData razz = data("razz", "", "", "As2s3s4s5s", "KsKhKdQsQh");
        assertEquals(EquityOptions.RANDOMIZED, EquityEngine.Simulator.chooseSimType(razz));
        EquityEngine.Simulator.setMaxTrials(2000);
        EquityResult r = run(razz, EquityOptions.RANDOMIZED, 2);
        assertEquals(2000, r.trials());
        assertEquals(1.0, equity(r, "p1"), 0);
        assertEquals(2000, r.winsLo("p1"));
        // In stud hi the third player "*" has no known cards, so all seven of that player's cards
        // are dealt.
        Dealer dealer = new Dealer(data("studhi", "", "", "AsAhAdAc", "2c3c4c", "*"));
        Deal deal = dealer.newDeal();
        java.util.Random random = new java.util.Random(1);
        for (int t = 0; t < 100; t++) {
            // dealRandom is retried until it reports success, so each checked deal is a complete
            // one.
            while (!dealer.dealRandom(random, deal)) {
                continue;
            }
            long all = 0;
            for (int p = 0; p < 3; p++) {
                long own = 0;
                // OR-ing a player's street cards must give that player's hole mask and exactly 7
                // cards.
                for (long card : deal.studCards[p]) {
                    own |= card;
                }
                assertEquals(own, deal.hole[p]);
                assertEquals(7, Long.bitCount(own));
                all |= own;
            }
            // 21 distinct bits across three players means no card was dealt twice.
            assertEquals(21, Long.bitCount(all));
            // Bits 48 to 51 are the four aces given to p1, and they have to stay in p1's hand.
            assertEquals(0xfL << 48, deal.hole[0] & 0xfL << 48);
        }
        try {
            // Razz can only be dealt at random, so asking for exhaustive must fail with this exact
            // message.
            run(razz, EquityOptions.EXHAUSTIVE, 1);
            fail();
        } catch (MacroParseException e) {
            assertEquals("Exhaustive simulations not supported for this game", e.getMessage());
        }
    }

    @Test
    public void situationChecksRejectBadDeals()
    {
        // Each row is game, board, dead cards, hands. They hold, in turn: a six-card board, a card
        // both on the board and in a hand, a card both on the board and dead, one card in two
        // hands, aces with no combo left, a board in stud, and unparsable text.
        String[][] bad = {
            { "holdem", "AsKsQsJsTs9s", "", "AA" },
            { "holdem", "AsKd", "", "AsQh" },
            { "holdem", "Kd", "Kd", "AA" },
            { "holdem", "", "", "AsQh", "AsJh" },
            { "holdem", "AsAhAd", "Ac", "AA" },
            { "studhi", "As", "", "AA" },
            { "holdem", "", "", "hello" },
        };
        for (String[] c : bad) {
            try {
                new Dealer(data(c[0], c[1], c[2], Arrays.copyOfRange(c, 3, c.length)));
                fail(Arrays.toString(c));
            } catch (HandParseException e) {
                // expected
            }
        }
        try {
            new Dealer(data("holdem", "AsAhAd", "Ac", "AA"));
            fail();
        } catch (HandParseException e) {
            assertEquals("No hands in range for p1", e.getMessage());
        }
        // 24 random hands need 48 cards, and with 5 board cards that makes 53, more than the deck,
        // which the message reports.
        String[] crowd = new String[24];
        Arrays.fill(crowd, "*");
        try {
            EquityEngine.Simulator.chooseSimType(data("holdem", "", "", crowd));
            fail();
        } catch (HandParseException e) {
            assertTrue(e.getMessage().contains("53"));
        }
        // 1712304 boards exceed a limit of 1000000, so even fully specified hands switch to random
        // dealing. The old limit is restored in finally because the field is static.
        int saved = SimulationLimits.primaryLimit;
        SimulationLimits.primaryLimit = 1000000;
        try {
            assertEquals(EquityOptions.RANDOMIZED, EquityEngine.Simulator.chooseSimType(data("holdem", "", "", "AhAs", "KdKc")));
        } finally {
            SimulationLimits.primaryLimit = saved;
        }
    }

    @Test
    public void computeStatsWritesTheExhaustiveSelectors()
    {
        // omaha8 gets hi, lo and scoop counters for each player, while razz gets only lo counters.
        assertEquals("count(true) as EQUITYBOARDCOUNT,\nsum(riverChips(p1)) as P1_CHIPS,\n"
                + "count(winsHi(p1)) as P1_WINSHI,\ncount(tiesHi(p1)) as P1_TIESHI,\n"
                + "count(winsLo(p1)) as P1_WINSLO,\ncount(tiesLo(p1)) as P1_TIESLO,\ncount(scoops(p1)) as P1_SCOOPS",
                EquityEngine.computeStats(data("omaha8", "", "", "AA"), EquityOptions.DEFAULT, false));
        assertEquals("count(true) as EQUITYBOARDCOUNT,\nsum(riverChips(p1)) as P1_CHIPS,\n"
                + "count(winsLo(p1)) as P1_WINSLO,\ncount(tiesLo(p1)) as P1_TIESLO",
                EquityEngine.computeStats(data("razz", "", "", "A23"), EquityOptions.DEFAULT, false));
    }

    @Test
    public void playableHandsKeepCombosReachingTheMinimumEquity() throws InterruptedException
    {
        // On AcAdAhAs2c every hand plays the quads; against KK only a hero K ties (0.5), the rest lose.
        List<KeyValue<String, String>> villain = new ArrayList<KeyValue<String, String>>();
        villain.add(new KeyValue<String, String>("villain", "KK"));
        // Runs in the background; the job is polled every 20 ms until it reports finished.
        SimulationJob job = EquityEngine.Simulator.SimulationFactory.start(
                new EquityData(villain, "holdem", "AcAdAhAs2c", "", "generic"), 0.5, 2);
        while (!job.isFinished()) {
            Thread.sleep(20);
        }
        assertEquals(100, job.getProgress(), 0);
        Collection<List<String>> hands = job.getResults();
        // 1081 = C(47,2) hero combos once the board is removed, and 903 = C(43,2) of them hold no
        // king. The other 178 tie KK at 0.5 and so reach the minimum.
        assertEquals(1081 - 903, hands.size());
        assertTrue(hands.contains(Arrays.asList("Kc", "Kd")));
        assertTrue(hands.contains(Arrays.asList("Ks", "Qh")));
        // Omaha hi and unparsable text must both be refused by start with
        // IllegalArgumentException.
        String[][] bad = { { "omahahi", "AA" }, { "holdem", "hello" } };
        for (String[] c : bad) {
            villain.set(0, new KeyValue<String, String>("villain", c[1]));
            try {
                EquityEngine.Simulator.SimulationFactory.start(new EquityData(villain, c[0], "", "", "generic"), 0.5, 1);
                fail(c[0]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
