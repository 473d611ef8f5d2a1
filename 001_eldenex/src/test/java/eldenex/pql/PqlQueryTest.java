/*
 * Checks the PQL pipeline end to end. A query string goes through QueryParser into a PqlQuery,
 * which is then sampled with compute, enumerated with exhaustive, or started as a background
 * SolverHandle. The OddsResults are read back by alias or by the raw select text. The fixed TURN
 * and RIVER deals have outcomes that can be counted by hand, so most assertions are exact. Other
 * tests cover parse error messages, which functions each game offers, the graph query builder and
 * the minimum equity curve.
 */
package eldenex.pql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;

import eldenex.analysis.MinEquityCurve;
import eldenex.core.MacroParseException;
import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.GraphBuilder;
import eldenex.engine.equity.MatchupType;
import eldenex.engine.model.ColumnType;
import eldenex.engine.model.PqlQuery;
import eldenex.engine.model.SolverHandle;
import eldenex.engine.result.CountCell;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.LongResult;
import eldenex.engine.results.OddsResults;
import eldenex.poker.GameLookup;
import eldenex.pql.functions.FunctionRegistry;
import eldenex.pql.parser.QueryParser;
import eldenex.util.KeyValue;

public class PqlQueryTest
{
    /** AhAd (trips) vs KhKc (trips) on a turn: only the river Ks (1 of 44) saves player 2. */
    private static final String TURN = " from game='holdem', board='AsKd7h4c', p1='AhAd', p2='KhKc'";
    /** The same on a full board: every trial is the same deal. */
    private static final String RIVER = " from game='holdem', board='AsKd7h4c2s', p1='AhAd', p2='KhKc'";

    /**
     * Parses the query and samples it on two worker threads for the given number of trials,
     * passing Integer.MAX_VALUE as the second limit of compute.
     */
    private static OddsResults run(String query, int trials) throws Exception
    {
        PqlQuery q = new QueryParser().parse(query);
        q.setThreadCount(2);
        return q.compute(trials, Integer.MAX_VALUE);
    }

    /**
     * Enumerates every remaining deal on a background handle and polls it every 5 ms with no upper
     * bound, so a query that never finishes hangs the test. Once it is finished, progress must
     * read exactly 100 before the results are taken.
     */
    private static OddsResults exhaust(String query) throws Exception
    {
        SolverHandle handle = new QueryParser().parse(query).exhaustive();
        while (!handle.isFinished()) {
            Thread.sleep(5);
        }
        assertEquals(100, handle.progress(), 0);
        return handle.currentResults();
    }

    /**
     * With all five board cards fixed, each of the 5 trials is the same deal, so the count is 0 or
     * 5. Any other count fails with the condition as the message; 5 means the expression is true.
     */
    private static boolean holds(String condition) throws Exception
    {
        long count = ((CountResult2) run("select count(" + condition + ") as X" + RIVER, 5).get("X")).getCount();
        assertTrue(condition, count == 0 || count == 5);
        return count == 5;
    }

    /**
     * The parse itself must throw MacroParseException with exactly this message; a parse that
     * succeeds fails with the query text.
     */
    private static void assertError(String query, String message)
    {
        try {
            new QueryParser().parse(query);
            fail(query);
        } catch (MacroParseException e) {
            assertEquals(query, message, e.getMessage());
        }
    }

    @Test
    public void warmUpQueryRuns() throws Exception
    {
        // A random opponent and a third hand make the result vary, so only the trial count is
        // exact and AK's equity is bounded loosely. With no alias, the result key is the select
        // expression as written.
        OddsResults r = new QueryParser().parse(
                "select avg(equity(p1, river)) from game='holdem', p1='AK', p2='**', p3='J2'").compute(1000, 5000);
        assertEquals(1000, r.getTrials());
        double equity = ((CountResult) r.get("avg(equity(p1, river))")).getAverage();
        assertTrue("" + equity, equity > 0.35 && equity < 0.65);
    }

    @Test
    public void exhaustiveCountsEveryOutcomeAndRandomizedSamples() throws Exception
    {
        String select = "select count(winsHi(p1)) as W1, count(winsHi(p2)) as W2, count(tiesHi(p1)) as T,"
                + " sum(riverChips(p1)) as P1_CHIPS, avg(riverEquity(p1)) as EQ, count(true) as EQUITYBOARDCOUNT";
        // On TURN, 44 rivers remain (52 cards less 4 hole and 4 board cards), and only one of them
        // beats p1. So W1 is 43, W2 is 1 and there are no ties. riverChips(p1) is 5040 on each
        // win, which gives 43 × 5040, and riverEquity averages 43/44.
        OddsResults all = exhaust(select + TURN);
        assertEquals(44, all.getTrials());
        assertEquals(43, ((LongResult) all.get("W1")).getLongValue());
        assertEquals(1, ((LongResult) all.get("W2")).getLongValue());
        assertEquals(0, ((LongResult) all.get("T")).getLongValue());
        assertEquals(43 * 5040, ((LongResult) all.get("P1_CHIPS")).getLongValue());
        assertEquals(44, ((LongResult) all.get("EQUITYBOARDCOUNT")).getLongValue());
        assertEquals(43 / 44.0, ((CountResult) all.get("EQ")).getAverage(), 1e-9);
        // the whole river: C(48, 5) boards
        assertEquals(1712304, exhaust("select count(winsHi(p1)) from game='holdem', p1='AsAh', p2='KsKh'").getTrials());

        // Sampling the same deal 20000 times should give about 43/44 × 20000 ≈ 19545 wins, and the
        // window allows for random spread. Sampled counts come back as CountResult2, while a sum
        // stays a LongResult.
        OddsResults some = run(select + TURN, 20000);
        assertEquals(20000, some.getTrials());
        long wins = ((CountResult2) some.get("W1")).getCount();
        assertTrue("" + wins, wins > 19200 && wins < 19900);
        assertTrue(some.get("P1_CHIPS") instanceof LongResult);
    }

    @Test
    public void exhaustiveRefusesStudAndWhere()
    {
        try {
            new QueryParser().parse("select count(true) from game='studhi', p1='AsAh'").exhaustive();
            fail();
        } catch (MacroParseException e) {
            assertEquals("Exhaustive simulations not supported for this game", e.getMessage());
        }
        try {
            new QueryParser().parse("select count(true)" + TURN + " where winsHi(p1)").exhaustive();
            fail();
        } catch (MacroParseException e) {
            assertEquals("Exhaustive simulations cannot be combined with a 'require' (where) clause", e.getMessage());
        }
    }

    @Test
    public void resultKindsNamesAndHistograms() throws Exception
    {
        // Keywords, function names and the TURN clause are upper-cased, and the query has a
        // comment and a trailing ';', yet 8 select columns are still seen. Aliases are found
        // regardless of case ('Wins' as 'wins'). An unaliased column is found by its exact text,
        // spaces included, and an unknown name gives null.
        PqlQuery q = new QueryParser().parse("SELECT COUNT(WINSHI(P1)) /* c */ AS Wins, avg( riverEquity( p1 ) ),"
                + " histogram(handtype(p1, flop)) as H, histogram(HvHEquity(p1, turn)) as E, min(riverChips(p2)) as LO,"
                + " max(riverEquity(p1)) as HI, sum(riverChips(p1)) as S, histogram(toString(riverChips(p2) / 2520)) as C"
                + TURN.toUpperCase() + ";");
        assertEquals(8, q.getResultCount());
        OddsResults r = q.compute(2000, Integer.MAX_VALUE);
        assertEquals(2000, r.getTrials());
        assertTrue(r.get("wins") instanceof CountResult2);
        assertNotNull(r.get("avg( riverEquity( p1 ) )"));
        assertNull(r.get("nothing"));
        HistogramResult types = (HistogramResult) r.get("H");
        assertEquals(ColumnType.STANDARD, types.getType());
        // The flop AsKd7h already gives p1 trips, so the hand type histogram has a single bucket
        // holding all 2000 trials.
        assertEquals("trips:2000", types.toString());
        HistogramResult equity = (HistogramResult) r.get("E");
        assertEquals(ColumnType.EQUITY, equity.getType());
        // An equity histogram has 101 buckets, with index 98 keyed "98". p1's turn equity is the
        // same 43/44 in every trial, so that bucket holds all 2000 trials, which is 100 %.
        assertEquals(101, equity.getBuckets().size());
        assertEquals("98", ((KeyValue) equity.getBuckets().get(98)).getKey()); // 43/44 = 97.7 %
        assertEquals(2000, equity.getCount(98));
        assertEquals(100.0, (Double) ((KeyValue) equity.getBuckets().get(98)).getValue(), 0);
        // p2 loses most rivers, so its smallest riverChips is the integer 0, while max over an
        // equity yields a Double.
        assertEquals(Integer.valueOf(0), ((CountCell) r.get("LO")).getValue().get());
        assertTrue(((CountCell) r.get("HI")).getValue().get() instanceof Double);
        assertTrue(r.get("S") instanceof LongResult);
        // riverChips(p2) / 2520 is 0 on a loss and 5040 / 2520 = 2 on a win, and the division
        // gives reals. So the histogram keys are 0.0 and 2.0.
        assertTrue(r.get("C").toString().matches("0\\.0:\\d+,2\\.0:\\d+"));

        // 'where false' drops every trial, so nothing is counted; min has no value and count is
        // zero rather than failing.
        OddsResults none = new QueryParser().parse("select min(riverChips(p1)) as M, count(true) as N" + TURN
                + " where false").compute(100, 50);
        assertEquals(0, none.getTrials());
        assertFalse(((CountCell) none.get("M")).getValue().isPresent());
        assertEquals(0, ((CountResult2) none.get("N")).getCount());
    }

    @Test
    public void expressions() throws Exception
    {
        // Division yields a real (4 / 8 = 0.5, so 1 + 6 - 0.5 = 6.5), multiplication binds before
        // addition, and exponent notation is accepted.
        assertTrue(holds("1 + 2 * 3 - 4 / 8 = 6.5 and -(2) < 0 and 1e2 = 100 and (1 + 2) * 2 = 6"));
        assertTrue(holds("handType(p1, river) = trips and handType(p2, flop) >= pair and handtype(p1, turn) < straight"));
        assertTrue(holds("'abc' < 'abd' and toString(3) || 'x' = '3x' and toString(handType(p1, river)) = 'trips'"));
        assertTrue(holds("riverEquity(p1) = 1 and riverChips(p1) = 5040 and fractionalRiverEquity(p2) = 0"));
        assertTrue(holds("winsHi(p1) and not tiesHi(p1) and not winsHi(p2)"));
        assertTrue(holds("winsHi(p1) NOT winsHi(p2) NOT tiesHi(p2)"));
        assertFalse(holds("winsHi(p2) or tiesHi(p2) or false"));
        // 'and' binds tighter than 'or': (not winsHi(p2) and true) or winsHi(p2) holds because p2
        // loses.
        assertTrue(holds("not winsHi(p2) and true or winsHi(p2)"));
        assertTrue(holds("case when winsHi(p2) then 'a' when winsHi(p1) then 'b' else 'c' end = 'b'"));
        assertTrue(holds("case handType(p2, river) when pair then 1 when trips then 2 else 3 end = 2"));
        // A case with no matching branch and no else gives '' for string branches and 0 for
        // integer branches.
        assertTrue(holds("case when false then 'x' end = '' and case when false then 7 end = 0"));
        assertTrue(holds("case when true then case 1 when 2 then 'no' else 'yes' end end = 'yes'"));
        // The player name is matched regardless of case (P2), and a fixed hand is tested against a
        // comma separated range.
        assertTrue(holds("inRange(p1, 'AA') and inRange(P2, 'KK,QQ') and not inRange(p2, 'AA')"));
    }

    @Test
    public void whereFiltersTrials() throws Exception
    {
        String from = " from game='holdem', p1='AA,KK', p2='QQ'";
        // p1 is dealt AA or KK, and the where clause keeps only KK deals. The 500 reported trials
        // are all kept trials, so A is 0 and N equals the trial count.
        OddsResults kings = run("select count(inRange(p1, 'AA')) as A, count(true) as N" + from
                + " where inRange(p1, 'KK')", 500);
        assertEquals(500, kings.getTrials());
        assertEquals(0, ((CountResult2) kings.get("A")).getCount());
        assertEquals(500, ((CountResult2) kings.get("N")).getCount());
        OddsResults aces = run("select count(inRange(p1, 'AA')) as A" + from + " where not inRange(p1, 'KK')", 500);
        assertEquals(500, ((CountResult2) aces.get("A")).getCount());
    }

    @Test
    public void parserRulesAndErrors() throws Exception
    {
        assertError("", "Empty PQL query");
        assertError("select count(true)", "Missing 'from' clause");
        assertError("select count(true) from game='foo'", "Unknown game 'foo'");
        assertError("select count(true) from board='AsKs2c'", "No game given in the from clause (e.g. game='holdem')");
        assertError("select count(true) from game='holdem', game='razz'", "game given twice in the from clause");
        assertError("select total(true) from game='holdem'", "Expected count, avg, histogram, min, max or sum but found 'total'");
        assertError("select count(1) from game='holdem'", "count needs a boolean but was given an integer");
        assertError("select sum(riverEquity(p1)) from game='holdem', p1='AK'", "sum needs an integer but was given an equity");
        assertError("select count(foo(p1)) from game='holdem', p1='AK'", "Unknown function 'foo'");
        assertError("select count(winsLo(p1)) from game='holdem', p1='AK'", "Function winsLo is not supported for Holdem");
        assertError("select count(winsHi(p1)) from game='razz', p1='A23'", "Function winsHi is not supported for Razz");
        assertError("select count(winsHi(p3)) from game='holdem', p1='AK'", "Unknown name 'p3' (not a player, constant or function)");
        assertError("select count(winsHi('AK')) from game='holdem', p1='AK'", "Argument 1 of winsHi must be a player (found string)");
        assertError("select count(inRange(p1)) from game='holdem', p1='AK'", "Function inRange takes 2 arguments but was given 1");
        assertError("select avg(equity(p1, fifth)) from game='holdem', p1='AK'", "Street fifth is not valid for Holdem in equity");
        assertError("select avg('a' + 1) from game='holdem'", "Cannot apply + to string and integer");
        assertError("select count(1 = 'a') from game='holdem'", "Cannot compare integer with string using =");
        assertError("select histogram(case when true then 'a' else 1 end) from game='holdem'", "Case branches mix a string and an integer");
        assertError("select count(true) from game='holdem' where 1", "Expected a boolean for 'where' but found an integer");
        assertError("select avg(riverEquity(p1) from game='holdem', p1='AK'", "Expected ')' but found 'from'");
        assertError("select count(true) from game='holdem' extra", "Unexpected 'extra'");
        assertError("select count(true) from game='holdem', p1='hello'", "Invalid character 'e' in 'hello'");
        assertError("select count(true) /* open from game='holdem'", "Unterminated comment");
        // zero players, comments, upper case, a trailing ';'
        assertEquals(1, run("SELECT /* x */ COUNT(TRUE)\nFROM GAME='HOLDEM', SYNTAX='GENERIC';", 10).getResults().length);
    }

    @Test
    public void registryAnswersAvailability()
    {
        // Lookups ignore the case of the function name and return null when the game lacks the
        // function. omaha8 offers a low but holdem does not, and studhi has handType but razz does
        // not.
        FunctionRegistry registry = FunctionRegistry.INSTANCE;
        assertNull(registry.find("winsLo", GameLookup.lookup("holdem")));
        assertNotNull(registry.find("WINSLO", GameLookup.lookup("omaha8")));
        assertNull(registry.find("handType", GameLookup.lookup("razz")));
        assertNotNull(registry.find("handtype", GameLookup.lookup("studhi")));
        assertNull(registry.find("nutHiOuts2", GameLookup.lookup("holdem")));
    }

    @Test
    public void graphQueriesAndMinEquityCurve()
    {
        List entries = new ArrayList(Arrays.asList(KeyValue.of("PLAYER_1", "AK"), KeyValue.of("PLAYER_2", "QQ")));
        // The street follows the known cards: a three-card board asks for turn, an empty holdem
        // board for flop, and five stud cards for sixth. The matchup type picks HvR or HvH.
        assertEquals("histogram(HvREquity(PLAYER_1, turn)) as G", GraphBuilder.buildQuery(
                new EquityData(entries, "holdem", "AsKh2c", "", "generic"), MatchupType.HAND_VS_RANGE, "G"));
        assertEquals("histogram(HvHEquity(PLAYER_1, flop)) as G", GraphBuilder.buildQuery(
                new EquityData(entries, "holdem", "", "", "generic"), MatchupType.HAND_VS_HAND, "G"));
        entries.set(0, KeyValue.of("PLAYER_1", "AsAh2c3d4s"));
        assertEquals("histogram(HvREquity(PLAYER_1, sixth)) as G", GraphBuilder.buildQuery(
                new EquityData(entries, "studhi", "", "", "generic"), MatchupType.HAND_VS_RANGE, "G"));

        // Keys are percentages and values are indexes. For counts 2, 0, 2 (total 4), the
        // percentages equal the share at or above each index: 4/4, 2/4 and 2/4.
        KeyValue curve = MinEquityCurve.fromCounts(Arrays.asList(2L, 0L, 2L));
        assertEquals("[100.0, 50.0, 50.0]", ((Deque) curve.getKey()).toString());
        assertEquals("[0, 1, 2]", ((Deque) curve.getValue()).toString());
    }

    @Test
    public void handleReportsProgressAndStops() throws Exception
    {
        // With both limits at Integer.MAX_VALUE the run does not end by itself. The handle must
        // give partial results at once and still be unfinished after 100 ms.
        SolverHandle handle = new QueryParser().parse("select count(winsHi(p1)) as W" + TURN)
                .start(Integer.MAX_VALUE, Integer.MAX_VALUE);
        assertNotNull(handle.currentResults());
        Thread.sleep(100);
        assertFalse(handle.isFinished());
        assertTrue(handle.progress() < 100);
        // Stopping is not immediate, so the loop allows about one second before finished is
        // checked. The results kept by then must include at least one trial.
        handle.stop();
        for (int i = 0; i < 100 && !handle.isFinished(); i++) {
            Thread.sleep(10);
        }
        assertTrue(handle.isFinished());
        assertTrue(handle.currentResults().getTrials() > 0);
        handle.release();
    }
}
