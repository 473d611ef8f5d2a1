/*
 * Parses range text through GameVariant for several games and both syntaxes, and checks combo
 * counts for each shorthand form, weights and operator precedence, other games and their macros,
 * and error messages. It also covers user macros stored on the shared GameRegistry and the board
 * and dead-card filters. assertError requires that handRange throws with the given fragment and
 * that isValid rejects the same text.
 */
package eldenex.hands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import eldenex.core.DeadCardFilter;
import eldenex.core.macro.PanelFactory;
import eldenex.poker.AnyHandFilter;
import eldenex.poker.CardDeck;
import eldenex.poker.GameLookup;
import eldenex.poker.GameRegistry;
import eldenex.poker.GameVariant;
import eldenex.poker.HandEntry;
import eldenex.poker.HandParseException;

public class RangeSyntaxTest
{
    private static HandRange range(String game, String syntax, String text)
    {
        // The game comes from GameLookup, and the syntax name chooses the parser.
        return new GameVariant(GameLookup.lookup(game), syntax).handRange(text);
    }

    private static int count(String game, String text)
    {
        return range(game, "generic", text).handCount();
    }

    private static void assertError(String game, String syntax, String text, String message)
    {
        try {
            range(game, syntax, text);
            fail(text);
        } catch (HandParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
        assertFalse(new GameVariant(GameLookup.lookup(game), syntax).isValid(text));
    }

    @Test
    public void holdemFormsCountCombos()
    {
        // AKs is the 4 suited combos; AK adds the 12 offsuit ones for 16.
        assertEquals(4, count("holdem", "AKs"));
        assertEquals("AcKs,AdKs,AhKs,AsKs", range("holdem", "generic", "AKs").toString());
        assertEquals(16, count("holdem", "AK"));
        assertEquals(18, count("holdem", "QQ+"));
        // Case and spaces are ignored: QQ+ is 3 pairs × 6 combos = 18.
        assertEquals(18, count("holdem", "qq +"));
        assertEquals(range("holdem", "generic", "AxKx-AxTx"), range("holdem", "classic", "ATs+"));
        assertEquals(1326, count("holdem", "*"));
        // Hands with at least one ace: 1326 − C(48,2) = 198.
        assertEquals(198, count("holdem", "a"));
        // Hands with an ace or a king: 1326 − C(44,2) = 380.
        assertEquals(380, count("holdem", "[A,K]"));
        // xx is the suited hands: 4 suits × C(13,2) = 312; xy!RR leaves the offsuit unpaired ones,
        // 1326 − 312 − 78 = 936.
        assertEquals(312, count("holdem", "xx"));
        assertEquals(936, count("holdem", "xy!RR"));
        // Six connectors from JT down to 65, each 16 combos, give 96.
        assertEquals(96, count("holdem", "JT-65"));
        assertEquals(78, count("holdem", "22-AA"));
        assertEquals(16, count("holdem", "AxKx-AxTx"));
        // Three offsuit classes of 12 combos each give 36.
        assertEquals(36, count("holdem", "KxQy-KxTy"));
        assertEquals(9, count("holdem", "AsA-QsQ"));
        assertEquals("AsKc,AsKd,AsKh", range("holdem", "generic", "AsKy").toString());
        // Unpaired kings with a lower card: 11 ranks × 16 combos = 176.
        assertEquals(176, count("holdem", "k[k-]!RR"));
        // Ks with each of the 11 lower spades.
        assertEquals(11, count("holdem", "Ks[Ks-]"));
        // As or Ks with any other spade: 12 + 12, minus AsKs counted twice, gives 23.
        assertEquals(23, count("holdem", "[Ks+]s"));
        assertEquals(6, count("holdem", "(AA,KK):(Ax)"));
        assertEquals(5, count("holdem", "((AA)!(AsAh))"));
        assertEquals(0, count("holdem", "()"));
        // 15% of 1326 is 198.9, rounded up to 199.
        assertEquals(Math.ceil(0.15 * 1326), count("holdem", "15%"), 0);
        assertEquals(398 - 198, count("holdem", "15%-30%"));
        assertEquals(398 - 132, count("holdem", "10%-30%POINTS"));
    }

    @Test
    public void weightsAndPrecedence()
    {
        HandRange r = range("holdem", "generic", "(AA-JJ,AxKx-AxTx)@50,KK");
        // 24 combos of AA-JJ plus 16 of AxKx-AxTx. KK lies inside AA-JJ, so it adds combos only
        // through its weight of 100.
        assertEquals(40, r.handCount());
        assertEquals(Integer.valueOf(50), r.weightOf(new HandEntry(CardDeck.parseMask("AcAd"))).get());
        assertEquals(Integer.valueOf(100), r.weightOf(new HandEntry(CardDeck.parseMask("KcKd"))).get());
        // A combo outside the range has an empty weight rather than zero.
        assertTrue(r.weightOf(new HandEntry(CardDeck.parseMask("2c2d"))).isEmpty());
        // a combo in both parts of a union keeps the larger weight
        assertEquals(Integer.valueOf(100), range("holdem", "generic", "(AA)@50,AsAh").weightOf(
            new HandEntry(CardDeck.parseMask("AsAh"))).get());
        // (a,b):c!d = ((a u b) n c) \ d
        assertEquals(5, count("holdem", "(AA,KK):Ax!AsAh"));
        // Intersecting with A keeps the weight of 30 from the left-hand operand.
        assertEquals(Integer.valueOf(30), range("holdem", "generic", "(AA)@30:A").weightOf(
            new HandEntry(CardDeck.parseMask("AcAd"))).get());
    }

    @Test
    public void otherGames()
    {
        // C(52,4) = 270725 four-card Omaha hands.
        assertEquals(270725, count("omahahi", "*"));
        assertEquals(6961, count("omahahi", "AA**"));
        assertEquals(1280, count("omahahi", "T986+"));
        // Double-suited hands: 6 suit pairs × 78 × 78.
        assertEquals(6 * 78 * 78, count("omahahi", "xxyy"));
        assertEquals(count("omahahi", "xxyy"), count("omahahi", "$ds"));
        // Aces of two suits, each with one of the 12 other cards of its own suit.
        assertEquals(6 * 12 * 12, count("omahahi", "AA$DS"));
        assertEquals(27073, count("omaha8", "10%"));
        // C(52,6) = 20358520 six-card hands.
        assertEquals(20358520, count("omahahi6", "*"));
        assertEquals(752, count("studhi", "AK"));
        HandRange known = range("studhi", "generic", "AsKs");
        assertEquals("AsKs", known.toString());
        assertEquals(1, count("stud8", "AsKsQsJsTs9s8s"));
        assertEquals(3276, range("studhi", "classic", "(8-8-8)").handCount());
        assertEquals(4960, range("razz", "classic", "(8-8-8)").handCount());
        assertEquals(range("holdem", "generic", "AxKx-AxTx,AxKy,AK"), range("holdem", "classic", "AKs-ATs,AKo,AK"));
        // The classic text is rewritten in generic syntax; spaces are dropped, and the percent
        // part is kept as it is.
        assertEquals("AxKx-AxTx,AxKy,AK,15%", new GameVariant(GameLookup.lookup("holdem"), "CLASSIC").translate("AKs-ATs, AKo,AK, 15%"));
        assertEquals("AA:(xxyy)", GameLookup.lookup("omahahi").getVariant("generic").translate("AA$ds"));
    }

    @Test
    public void errors()
    {
        assertError("holdem", "generic", " ", "Empty range");
        assertError("holdem", "generic", "AKo", "AKo");
        assertError("holdem", "generic", "AKQ", "Too many cards");
        assertError("holdem", "generic", "AA-KQ", "Invalid range");
        assertError("holdem", "generic", "(AA", "Unexpected end");
        assertError("holdem", "generic", "AA)", "Unexpected ')'");
        assertError("holdem", "generic", "AA@0", "Weight");
        assertError("holdem", "generic", "15%foo", "Unknown ranking 'foo'");
        assertError("holdem", "generic", "$ds", "Unknown macro $ds");
        // The stud games have no percent ranking, so percent ranges are refused.
        assertError("studhi", "generic", "15%", "Percent ranges are not supported for Stud Hi");
        assertError("studhi", "generic", "AsKsQsJsTs9s8s7s", "Too many cards");
        try {
            // An unknown syntax name is refused when the variant is built.
            new GameVariant(GameLookup.lookup("holdem"), "fancy");
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void userMacrosExpandRecursively()
    {
        // Macros are stored on a shared registry, so they are cleared in finally so that later
        // tests do not see them.
        try {
            PanelFactory a = new PanelFactory("a", "AA", null);
            GameRegistry.INSTANCE.setUserMacros(Arrays.asList(a));
            PanelFactory b = new PanelFactory("b", "$a,KK", null);
            GameRegistry.INSTANCE.setUserMacros(Arrays.asList(a, b));
            // Macro names are case-insensitive, and $b expands to AA and KK: 6 + 6 = 12.
            assertEquals(12, count("holdem", "$B"));
            // Now a names b and b names a, so expanding $a must stop with an error.
            GameRegistry.INSTANCE.setUserMacros(Arrays.asList(new PanelFactory("a", "$b", null), b));
            assertError("holdem", "generic", "$a", "Recursive macro");
        } finally {
            GameRegistry.INSTANCE.setUserMacros(Collections.emptyList());
        }
    }

    @Test
    public void boardAndDeadCardFilters()
    {
        AnyHandFilter board = new AnyHandFilter();
        // C(52,3) = 22100 flops.
        assertEquals(22100, board.handRange("***").handCount());
        assertEquals(4 * 13 * 13 * 13, board.handRange("xyz").handCount());
        assertEquals(1, board.handRange("AsKhJd").handCount());
        assertTrue(board.isValid("") && board.isValid("RRR*,RR*R") && board.isValid("AsKhJd2c"));
        assertFalse(board.isValid("******") || board.isValid("15%") || board.isValid("AsAs"));
        // Patterns match card by card, with R standing for one shared rank: a turn that makes
        // three of a kind in either pattern.
        RangeCompiler.BoardMatcher turnTrips = RangeCompiler.boardMatcher("RRR*,RR*R");
        assertTrue(turnTrips.matches(CardDeck.parseCards("AhAd7cAc")));
        assertTrue(turnTrips.matches(CardDeck.parseCards("7h7d7c2s")));
        assertFalse(turnTrips.matches(CardDeck.parseCards("Ah7d7cAc")));
        // A three-card board cannot fill a four-card pattern.
        assertFalse(turnTrips.matches(CardDeck.parseCards("AhAd7c")));
        DeadCardFilter dead = new DeadCardFilter();
        assertTrue(dead.isValid("") && dead.isValid("As Kh"));
        // Dead cards reject a card named twice and a rank without a suit.
        assertFalse(dead.isValid("AsAs") || dead.isValid("AK"));
    }
}
