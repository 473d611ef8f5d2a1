/*
 * Runs PQL queries through QueryParser on fixed deals and compares each result with a figure
 * worked out by hand. The helpers run a query for three trials on two threads; because the board
 * and hands are fixed, every trial gives the same answer, so a count must be 0 or 3 and a
 * histogram must show exactly one bucket. assertError checks that a bad query fails while parsing
 * with the exact MacroParseException message. The last test reaches the command-line runner
 * through reflection, with a license installed and cleared around it.
 */
package eldenex.pql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import eldenex.core.MacroParseException;
import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.GraphBuilder;
import eldenex.engine.equity.MatchupType;
import eldenex.engine.model.ColumnType;
import eldenex.engine.model.PqlQuery;
import eldenex.engine.result.CountCell;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.license.License;
import eldenex.poker.Game;
import eldenex.poker.GameLookup;
import eldenex.pql.functions.FunctionRegistry;
import eldenex.pql.parser.QueryParser;
import eldenex.ui.license.LicenseManager;
import eldenex.util.KeyValue;

/** The PQL functions beyond the core, on fixed deals whose answers are derived by hand. */
public class PqlFunctionsTest
{
    /**
     * Flop Ks9s5d, turn 9h, river 2c. Flop: p1 two pair K+5, p2 aces (over pair, three spades),
     * p3 QsJs (four spades, K-high), p4 a set of nines (quads on the turn).
     */
    private static final String HOLDEM = " from game='holdem', board='Ks9s5d9h2c', p1='Kh5c', p2='AsAh',"
            + " p3='QsJs', p4='9c9d'";
    /** Flop Ah2d7c: p1 (34) the nut lo 7432A, p2 (56) 7652A, p3 no lo; turn Ks, river 3h (nut lo 5432A). */
    private static final String OMAHA8 = " from game='omaha8', board='Ah2d7cKs3h', p1='3c4d9h9d', p2='5c6d8h8s',"
            + " p3='KcKhQdQc'";
    /** p1 (set of kings) beats 77 (3 live combos, weight 100) and loses to AA (3 live combos, weight 50). */
    private static final String EQUITY = " from game='holdem', board='AsKd7h4c2s', p1='KhKc', p2='(AA)@50,77'";

    private static OddsResults run(String query, int trials) throws Exception
    {
        // Parsing happens before threads are set, so a query that fails to parse never reaches
        // compute.
        PqlQuery q = new QueryParser().parse(query);
        q.setThreadCount(2);
        return q.compute(trials, Integer.MAX_VALUE);
    }

    /** A condition on a fixed deal: every trial agrees. */
    private static boolean holds(String condition, String from) throws Exception
    {
        // Any count other than 0 or 3 means the trials disagreed, and the condition text is the
        // failure message.
        long count = ((CountResult2) run("select count(" + condition + ") as X" + from, 3).get("X")).getCount();
        assertTrue(condition, count == 0 || count == 3);
        return count == 3;
    }

    private static void assertHolds(String from, String... conditions) throws Exception
    {
        for (String condition : conditions) {
            assertTrue(condition, holds(condition, from));
        }
    }

    /** The one value a histogram shows on a fixed deal. */
    private static String value(String expr, String from) throws Exception
    {
        HistogramResult h = (HistogramResult) run("select histogram(" + expr + ") as H" + from, 3).get("H");
        String seen = null;
        // Walks every bucket; a second nonzero bucket or one with fewer than three trials fails,
        // so the key returned is the one value every trial produced.
        for (int i = 0; i < h.getBuckets().size(); i++) {
            if (h.getCount(i) > 0) {
                assertNull(expr, seen);
                assertEquals(expr, 3, h.getCount(i));
                seen = (String) ((KeyValue) h.getBuckets().get(i)).getKey();
            }
        }
        return seen;
    }

    private static double avg(String expr, String from) throws Exception
    {
        return ((CountResult) run("select avg(" + expr + ") as A" + from, 3).get("A")).getAverage();
    }

    private static void assertError(String query, String message)
    {
        try {
            new QueryParser().parse(query);
            fail(query);
        } catch (MacroParseException e) {
            // The query text is the failure message, so a wrong error names the query that caused
            // it.
            assertEquals(query, message, e.getMessage());
        }
    }

    @Test
    public void boardTexture() throws Exception
    {
        // filters/ConditionFactory: count(<fn>(<street>)), count(boardInRange('xyz')); filter/StatsQueryBuilder
        // boardInRange('RRR*,RR*R'): the turn board Ks9s5d9h holds a pair, not trips
        assertHolds(HOLDEM, "pairedBoard(turn) and not pairedBoard(flop)", "not straightBoard(river)",
                "not flushingBoard(river)", "twoToneBoard(flop) and not rainbowBoard(flop) and not monotoneBoard(flop)",
                "not twoToneBoard(turn) and not rainbowBoard(turn)", "boardInRange('K95') and boardInRange('K9*9')",
                "boardInRange('xxy') and not boardInRange('xyz') and not boardInRange('RRR*,RR*R')");
        // 8h6h5h allows a straight and is monotone; the turn Ac keeps three hearts, so it still
        // flushes but is no longer monotone, and no rank appears three times.
        String straight = " from game='holdem', board='8h6h5hAcAd', p1='KsKd'";
        assertHolds(straight, "straightBoard(flop) and monotoneBoard(flop) and flushingBoard(turn)",
                "not monotoneBoard(turn) and not rainbowBoard(flop) and boardInRange('RRR*,RR*R') = false");
        // Ac2d4h must count as a straight board with the ace playing low, and the turn 9s makes
        // four suits, a rainbow.
        assertTrue(holds("rainbowBoard(turn) and straightBoard(flop)", " from game='holdem', board='Ac2d4h9s'"));
        // lo board (A27 K 3): distinct ranks 8 or lower
        assertHolds(OMAHA8, "boardAllowsMadeLo(flop) and not boardHasTwoDistinctLoCards(flop)",
                "not boardHasOneDistinctLoCard(turn)");
        // River board A, 2, 7, K, 3 holds four distinct ranks of 8 or lower: A, 2, 3 and 7.
        assertEquals("4", value("boardLoCardCount(river)", OMAHA8));
        // Flop A2K has two lo cards, so no made lo is possible until the turn 3c; the river 3h
        // repeats a rank and the count stays at 3.
        String twoLo = " from game='omaha8', board='Ah2dKs3c3h', p1='*'";
        assertHolds(twoLo, "boardHasTwoDistinctLoCards(flop) and not boardAllowsMadeLo(flop)",
                "boardAllowsMadeLo(turn) and boardLoCardCount(river) = 3");
        // On AhKdKs the ace is the only lo card.
        assertTrue(holds("boardHasOneDistinctLoCard(flop)", " from game='omaha8', board='AhKdKs', p1='*'"));
    }

    @Test
    public void rankSetsAndHandBoardRanks() throws Exception
    {
        assertEquals("K95", value("toString(boardRanks(flop))", HOLDEM));
        assertEquals("9", value("toString(duplicatedBoardRanks(river))", HOLDEM));
        // p1's K and 5 both hit the flop, while p2's ace misses it.
        assertEquals("K5/A", value("toString(intersectingHandRanks(p1, flop)) || '/' || "
                + "toString(nonIntersectingHandRanks(p2, flop))", HOLDEM));
        // Turn ranks K, 9, 5 count 3; K is 13 and 5 is 5, and the flop has no duplicated rank, so
        // its maximum is 0.
        assertEquals("3 13 5 0", value("toString(rankCount(boardRanks(turn))) || ' ' || toString(maxRank(boardRanks(flop)))"
                + " || ' ' || toString(minRank(boardRanks(flop))) || ' ' || toString(maxRank(duplicatedBoardRanks(flop)))",
                HOLDEM));
        // filter/StatsQueryBuilder segments
        assertEquals("2 hand board intersection(s)@2", value("toString(handBoardIntersections(p1, flop)) || "
                + "' hand board intersection(s)@' ||  toString(handBoardIntersections(p1, flop))", HOLDEM));
        // p2's ace is above the flop's king; p1 pairs the top board rank K and p4 the second, 9.
        assertHolds(HOLDEM, "rankCount(nonIntersectingHandRanks(p2, flop)) > 0 and maxRank(nonIntersectingHandRanks(p2, flop))"
                + " > maxRank(boardRanks(flop))", "not (rankCount(intersectingHandRanks(p1, turn)) >= 2"
                + " and maxRank(duplicatedBoardRanks(turn)) = minRank(boardRanks(turn)))",
                "hasTopBoardRank(p1, flop) and not hasSecondBoardRank(p1, flop) and hasSecondBoardRank(p4, flop)",
                "overpair(p2, flop) and not overpair(p1, flop) and not overpair(p4, flop)",
                "pocketPair(p2) and pocketPair(p4) and not pocketPair(p1)", "handBoardIntersections(p3, river) = 0");
    }

    @Test
    public void handTypesAndRatings() throws Exception
    {
        // explorer/HandTypePanel, ConditionFactory exactHandType(p,street,type), minHiRating(..., rateHiHand('AsAhJsJh8c'))
        assertEquals("quads", value("handType(p4, turn)", HOLDEM));
        // On the river p4's quad nines win the hand.
        assertEquals("quads", value("winningHandType()", HOLDEM));
        // p2's AA99K on the turn equals AsAh9s9hKc, so minHiRating holds there but not at AAJJ8;
        // p1's K5 two pair on the flop is below AAJJ8 while p4's set is above it.
        assertHolds(HOLDEM, "exactHandType(p1,flop,twopair) and minHandType(p2,turn,twopair)",
                "not exactHandType(p2, flop, twopair) and not minHandType(p3, flop, pair)",
                "bestHiRating(p4, flop) and not bestHiRating(p1, flop) and not bestHiRating(p2, river)",
                "minHiRating(p2,turn,rateHiHand('AsAh9s9hKc')) and not minHiRating(p2,turn,rateHiHand('AsAhJsJh8c'))",
                "minHiRating(p4, flop, rateHiHand('AsAhJsJh8c')) and not minHiRating(p1, flop, rateHiHand('AsAhJsJh8c'))");
        // p1's two pair, p2's aces and p4's set reach a pair on the flop; p3's QJ does not.
        assertEquals("3", value("handshaving(minHandType,flop,pair)", HOLDEM));
        // Only p4's set reaches AAJJ8 on the flop.
        assertEquals("1", value("handshaving(minHiRating,flop,rateHiHand('AsAhJsJh8c'))", HOLDEM));
        // rateHiHand checks its card text while parsing, so two cards fail with this message.
        assertError("select count(minHiRating(p1, flop, rateHiHand('AsKs')))" + HOLDEM, "rateHiHand: 'AsKs' is not five cards");
    }

    @Test
    public void flopHandCategories() throws Exception
    {
        // explorer/FlopHandCategoryPanel: histogram(flopHandCategory(P)) as FHC
        assertEquals("FHC_TWO_PAIR", value("flopHandCategory(p1)", HOLDEM));
        assertEquals("FHC_OVER_PAIR", value("flopHandCategory(p2)", HOLDEM));
        assertEquals("FHC_NO_PAIR", value("flopHandCategory(p3)", HOLDEM));
        assertEquals("FHC_SET", value("flopHandCategory(p4)", HOLDEM));
        // In Omaha Hi/Lo p3's kings and queens sit under the ace of Ah2d7c.
        assertEquals("FHC_UNDER_PAIR", value("flopHandCategory(p3)", OMAHA8));
        // filter/StatsQueryBuilder case on the category, ConditionFactory exact/min with the constant names
        assertEquals("OVER_PAIR@5", value("case flopHandCategory(p2)\n when FHC_TOP_PAIR then 'TOP_PAIR@4'\n"
                + " when FHC_OVER_PAIR then 'OVER_PAIR@5'\n end", HOLDEM));
        assertHolds(HOLDEM, "exactFlopHandCategory(p1,FHC_TWO_PAIR) and not exactFlopHandCategory(p2,FHC_TWO_PAIR)",
                "minFlopHandCategory(p2,FHC_TOP_PAIR) and not minFlopHandCategory(p3,FHC_UNDER_PAIR)");
        // Two pair, over pair and set all meet FHC_OVER_PAIR, so p1, p2 and p4 count: 3.
        assertEquals("3", value("handshaving(minFlopHandCategory,FHC_OVER_PAIR)", HOLDEM));
    }

    @Test
    public void flushAndStraightDrawsAndOuts() throws Exception
    {
        // explorer/FlushPanel and StatsQueryBuilder: fourFlush / threeFlush (flop and turn only)
        assertHolds(HOLDEM, "fourFlush(p3, flop) and fourFlush(p3, turn) and not fourFlush(p3, river)",
                "not threeFlush(p3, flop) and threeFlush(p2, flop) and not threeFlush(p2, turn)",
                "not fourFlush(p2, turn) and not threeFlush(p1, flop) and not fourFlush(p1, flop)");
        // In Omaha p1's two spades join Ks9s for four, and p2's two diamonds join 5d for three.
        assertHolds(" from game='omahahi', board='Ks9s5d9h2c', p1='AsQsJhTh', p2='AdQd8c7c'",
                "fourFlush(p1, flop) and not threeFlush(p1, flop)", "threeFlush(p2, flop) and not fourFlush(p2, flop)");
        // QsJs on Ks9s5d: 4 tens and 9 spades (Ts both) make a straight or better: 12; a flush: 9
        assertEquals("12", value("case when handtype(p3, flop) >= straight then 'have/beat straight'\n"
                + "               else toString(outsToHandType(p3, flop, straight)) end", HOLDEM));
        assertEquals("9", value("outsToHandType(p3, flop, flush)", HOLDEM));
        // Kh5c: the two live kings and two live fives fill up
        assertEquals("4", value("outsToHandType(p1, flop, fullhouse)", HOLDEM));
        // No card is left to come after the river, so there are no outs.
        assertEquals("0", value("outsToHandType(p3, river, straight)", HOLDEM));
    }

    @Test
    public void nuts() throws Exception
    {
        // flop nuts: a set of kings; turn and river: quad nines. p2's AA99K is the best two pair on the turn.
        assertHolds(HOLDEM, "not nutHi(p4, flop) and nutHi(p4, turn) and nutHi(p4, river)",
                "not nutHiForHandType(p4, flop) and nutHiForHandType(p4, turn)",
                "nutHiForHandType(p2, turn) and not nutHi(p2, turn) and not nutHiForHandType(p1, turn)");
        // explorer/NutPanel and NutOutsPanel forms
        assertEquals(3, ((CountResult2) run("select count(nutHi(p4, turn)) as NUT_TURN" + HOLDEM, 3)
                .get("NUT_TURN")).getCount());
        // QsJs: Ts (straight flush), As (nut flush), Tc Td Th (nut straight)
        assertEquals("5", value("nutHiOuts(p3, flop)", HOLDEM));
        // quad nines stay the nuts on 40 of 46 rivers: not Kc Kd Kh (quad kings), Ts Js Qs (straight flush)
        assertEquals("40", value("nutHiOuts(p4, turn)", HOLDEM));
        // After the river no card is left, so quad nines have no outs to count.
        assertEquals("0", value("nutHiOuts(p4, river)", HOLDEM));
        // Only p4 holds the nuts on the turn.
        assertEquals("1", value("handshaving(nutHi,turn)", HOLDEM));
    }

    @Test
    public void lo() throws Exception
    {
        // p1's 3c4d with A2 makes 7432A on the flop and turn, but the river 3h makes 5432A the nut
        // lo, which needs a 5 p1 lacks; p3's KKQQ never makes a lo.
        assertHolds(OMAHA8, "nutLo(p1, flop) and nutLo(p1, turn) and not nutLo(p1, river)",
                "not nutLo(p2, flop) and not nutLo(p3, flop)", "madeLo(p2, flop) and not madeLo(p3, river)",
                "bestLoRating(p1, flop) and not bestLoRating(p2, flop) and not bestLoRating(p3, flop)",
                "minLoRating(p1,flop,rateLoHand('As2s3c5h7d')) and not minLoRating(p2,flop,rateLoHand('As2s3c5h7d'))",
                "not minLoRating(p3, river, rateLoHand('As2s3c5h8d'))");
        // 45 unseen cards, all nut-lo outs but the 3s and 4s p1 holds one of each (3 + 3)
        assertEquals("39", value("nutLoOuts(p1, flop)", OMAHA8));
        // Only p1 and p2 have a made lo on the flop.
        assertEquals("2", value("handshaving(madeLo,flop)", OMAHA8));
        // razz and stud: madeLo is an 8-or-better lo of the cards so far
        assertHolds(" from game='razz', p1='As2s3s4s8s', p2='KsKhKd'", "madeLo(p1, fifth) and not madeLo(p2, seventh)",
                "bestLoRating(p1, fifth) and minLoRating(p1, fifth, rateLoHand('As2s3c5h8d'))");
        assertError("select count(madeLo(p1, flop))" + HOLDEM, "Function madeLo is not supported for Holdem");
        assertError("select count(minLoRating(p1, flop, rateLoHand('AsKsQsJsTs')))" + OMAHA8,
                "rateLoHand: 'AsKsQsJsTs' is not a qualifying lo");
    }

    @Test
    public void equityAtStreet() throws Exception
    {
        // river: exact over p2's live combos, weights 50 (AA) and 100 (77): 300 / 450
        assertEquals(2 / 3.0, avg("HvREquity(p1, river)", EQUITY), 1e-9);
        // turn: 3 x 44 rivers each; p1 wins 1/44 against AA (Ks) and 43/44 against 77 (not the last 7)
        assertEquals((3 * 50 * 1 + 3 * 100 * 43) / (44.0 * 450), avg("HvREquity(p1, turn)", EQUITY), 1e-9);
        // perceived: every other player holds QQ (6 live combos, beaten) or AA (3, winning)
        assertEquals(6 / 9.0, avg("HvPerceivedRangeEquity(p1, river, 'QQ,AA')", EQUITY), 1e-9);
        // 2/3 is about 0.667, so the 0.66 threshold holds and 0.67 does not, both for the exact
        // range and for the perceived QQ,AA range.
        assertHolds(EQUITY, "minHVREquity(p1,river,0.66) and not minHVREquity(p1,river,0.67)",
                "minHvPerceivedRangeEquity(p1,river,'QQ,AA',0.66) and not minHvPerceivedRangeEquity(p1,river,'QQ,AA',0.67)",
                "minHVHEquity(p1, river, 1) = winsHi(p1)");
        // Two of the players clear 0.35 equity against the perceived range QQ,AA on the river.
        assertEquals("2", value("handshaving(minHvPerceivedRangeEquity,river,'QQ,AA',0.35)", EQUITY));
        // stud: four aces against three kings and four random cards (a king-high straight flush: 1 in 148,995)
        assertTrue(avg("HvREquity(p1, fourth)", " from game='studhi', p1='AsAhAdAc', p2='KsKhKd'") > 0.99);
        // equity3/NextStreetGraph: GraphBuilder's selector, 101 buckets, every trial at 2/3 -> bucket 67
        List entries = Arrays.asList(KeyValue.of("PLAYER_1", "KhKc"), KeyValue.of("PLAYER_2", "(AA)@50,77"));
        // EquityData carries the same hand, range and board the query below uses, so the built
        // graph describes this deal.
        EquityData data = new EquityData(entries, "holdem", "AsKd7h4c2s", "", "generic");
        HistogramResult graph = (HistogramResult) run("select " + GraphBuilder.buildQuery(data, MatchupType.HAND_VS_RANGE,
                "EQUITYGRAPH1") + " /* Hand vs. Range graph */\nfrom game='holdem', syntax='generic', board='AsKd7h4c2s',"
                + " PLAYER_1='KhKc', PLAYER_2='(AA)@50,77'", 20).get("EQUITYGRAPH1");
        assertEquals(ColumnType.EQUITY, graph.getType());
        // Buckets are whole percents from 0 to 100, and with the river fixed every one of the 20
        // trials has the same 2/3 equity, so all land in bucket 67.
        assertEquals(101, graph.getBuckets().size());
        assertEquals("67", ((KeyValue) graph.getBuckets().get(67)).getKey());
        assertEquals(20, graph.getCount(67));
    }

    @Test
    public void rankingsAndHandshaving() throws Exception
    {
        // explorer/RankingsPanel: the six AA combos score highest of 1,326, so all rank 1
        OddsResults r = run("select max(handRankingFor(p1, 'points')) as WORST_points, min(handRankingFor(p1, 'points'))"
                + " as BEST_points, avg(handRankingFor(p1, 'points')) as AVG_points from game='holdem', p1='AA', p2='*'", 50);
        // p1 is always one of the six AA combos, so the worst, best and average rank over 50
        // trials are all 1.
        assertEquals(1, ((CountCell) r.get("WORST_points")).getValue().get());
        assertEquals(1, ((CountCell) r.get("BEST_points")).getValue().get());
        assertEquals(1.0, ((CountResult) r.get("AVG_points")).getAverage(), 0);
        // An unknown ranking name fails while parsing, and the message names the game.
        assertError("select avg(handRankingFor(p1, 'foo'))" + HOLDEM, "handRankingFor: unknown ranking 'foo' for Holdem");
        // filters/StatQuery forms: handshaving(fn[,options]) counts the players fn holds for
        assertHolds(HOLDEM, "handshaving(winsHi) = 1 and not (handshaving(tiesHi) >= 1)",
                "handshaving(fourFlush,turn) >= 1 and handshaving(fourFlush,turn) <= 1",
                "handshaving(inRange,'AA,KQ') = 1 and handshaving(exactHandType,river,twopair) = 2");
        // On the turn p4's quads are the best hi rating of the four players.
        assertEquals("1", value("handshaving(bestHiRating,turn)", HOLDEM));
        // With no players declared handshaving finds none, so the average is 0 on every trial.
        assertEquals(0.0, avg("handshaving(winsHi)", " from game='holdem'"), 0);
        // pairedBoard takes no player, so handshaving rejects it while parsing.
        assertError("select count(handshaving(pairedBoard,flop) = 1)" + HOLDEM,
                "handshaving: pairedBoard is not a true/false function of a player");
        // handshaving checks the wrapped function against the game too, giving the same message as
        // calling nutLo directly.
        assertError("select count(handshaving(nutLo,flop) = 1)" + HOLDEM, "Function nutLo is not supported for Holdem");
    }

    @Test
    public void availabilityPerGame()
    {
        // names asked by explorer/NutPanel, NutOutsPanel and filters/ConditionFactory
        FunctionRegistry registry = FunctionRegistry.INSTANCE;
        Game holdem = GameLookup.lookup("holdem");
        Game omaha8 = GameLookup.lookup("omaha8");
        Game studhi = GameLookup.lookup("studhi");
        Game razz = GameLookup.lookup("razz");
        for (String name : new String[] { "nutHi", "nutHiOuts", "minHiRating", "HvPerceivedRangeEquity",
            "minHvPerceivedRangeEquity", "handRankingFor", "boardInRange", "flopHandCategory" }) {
            assertNotNull(name, registry.find(name, holdem));
        }
        for (String name : new String[] { "nutLo", "nutLoOuts", "minLoRating" }) {
            assertNull(name, registry.find(name, holdem));
            assertNotNull(name, registry.find(name, omaha8));
        }
        // Names are found regardless of case; razz has a lo rating but no hi rating.
        assertNotNull(registry.find("minlorating", razz));
        assertNull(registry.find("minHiRating", razz));
        // Equity against a perceived range is offered for the stud games too.
        assertNotNull(registry.find("HvPerceivedRangeEquity", razz));
        assertNotNull(registry.find("minHvPerceivedRangeEquity", studhi));
        for (String name : new String[] { "nutHi", "nutLo", "pairedBoard", "boardAllowsMadeLo", "handRankingFor",
            "flopHandCategory", "outsToHandType", "turnCard" }) {
            assertNull(name, registry.find(name, studhi));
        }
        // boardLoCardCount exists for Omaha Hi/Lo but not for Hold'em.
        assertNull(registry.find("boardLoCardCount", holdem));
        assertFalse(registry.exists("noSuchFunction"));
        // Unsupported functions fail while parsing, with the game's display name in the message.
        assertError("select count(pairedBoard(fifth)) from game='studhi', p1='AsKsQs'",
                "Function pairedBoard is not supported for Stud Hi");
        assertError("select histogram(flopHandCategory(p1)) from game='razz', p1='As2s3s'",
                "Function flopHandCategory is not supported for Razz");
        // Streets are checked per game, so the stud street fourth is refused in a Hold'em query.
        assertError("select avg(HvREquity(p1, fourth))" + HOLDEM, "Street fourth is not valid for Holdem in HvREquity");
    }

    @Test
    public void runPqlGivesHandCheckableFigures() throws Exception
    {
        // A license is installed for the run and cleared in finally so it does not carry into
        // other tests.
        LicenseManager.instance.setLicense(License.parse("licensee=Test,product=SampleCo Analyzer Pro"));
        try {
            // execute is called through reflection with setAccessible; it takes the command-line
            // arguments and the stream to print to.
            Method execute = Class.forName("eldenex.cli.RunPQL").getDeclaredMethod("execute", String[].class,
                    PrintStream.class);
            execute.setAccessible(true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            PrintStream out = new PrintStream(bytes);
            // Unweighted AA,77 gives 3 live AA and 3 live 77 combos; the kings beat only the 77s,
            // so equity is 3/6 = 0.5, and KK on AsKd7h is a set in all 100 trials.
            execute.invoke(null, new String[] { "-mt", "100", "-tc", "1", "select avg(HvREquity(p1, river)) as R,"
                + " histogram(flopHandCategory(p1)) as C from game='holdem', board='AsKd7h4c2s', p1='KhKc', p2='AA,77'" },
                out);
            out.close();
            // Line separators are normalized so the expected text holds on any platform.
            assertEquals("R = 0.5\nC = [FHC_SET:100.0000% (100)]\n100 trials\n",
                    bytes.toString().replace(System.lineSeparator(), "\n"));
        } finally {
            LicenseManager.instance.setLicense(null);
        }
    }
}
