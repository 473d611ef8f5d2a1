/*
 * Checks how CompleteBoardState turns an EquityData situation into query text and how it rejects
 * invalid situations, and how ErrorBoardState behaves. Each test builds EquityData through the
 * data helper. It then constructs a state from a where clause Maybe, a second empty Maybe and the
 * fixed key list, and either compares toQuery output or reads the HandParseException message
 * raised by the constructor. ErrorBoardState is given a prepared exception, reports its message
 * through getErrorMessage and throws a HandParseException with that message from toQuery.
 */
package eldenex.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import eldenex.engine.equity.EquityData;
import eldenex.poker.GameLookup;
import eldenex.poker.HandParseException;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;

/** The rules under the situation: query assembly and the situation checks. */
public class BoardStateTest
{
    private static final List<String> KEYS = Arrays.asList("PLAYER_1", "PLAYER_2");

    /**
     * Hands are keyed PLAYER_1, PLAYER_2 and so on in argument order, so hands[0] maps to
     * PLAYER_1; syntax is passed last to the EquityData constructor although it is the second
     * parameter here.
     */
    private static EquityData data(String game, String syntax, String board, String dead, String... hands)
    {
        List<KeyValue<String, String>> entries = new ArrayList<KeyValue<String, String>>();
        for (int i = 0; i < hands.length; i++) {
            entries.add(KeyValue.of("PLAYER_" + (i + 1), hands[i]));
        }
        return new EquityData(entries, game, board, dead, syntax);
    }

    /**
     * Returns the message of the HandParseException thrown by the constructor and fails the test
     * when construction succeeds; the final return is only there for the compiler.
     */
    private static String failure(EquityData data)
    {
        try {
            new CompleteBoardState(data, Maybe.<String>empty(), Maybe.empty(), KEYS);
        } catch (HandParseException e) {
            return e.getMessage();
        }
        fail("situation accepted");
        return null;
    }

    @Test
    public void toQueryJoinsSelectorsFromAndWhere()
    {
        EquityData s0 = data("holdem", "Classic", "Ks7d2c", "", "AKs", "QQ+");
        CompleteBoardState plain = new CompleteBoardState(s0, Maybe.<String>empty(), Maybe.empty(), KEYS);
        // Selectors follow a single select and are joined by a comma and newline, the from clause
        // starts on its own line, the syntax shows up lowercased while game and board keep their
        // case, and the empty dead string adds no entry.
        assertEquals("select count(true) as A,\navg(1) /* b */ as B\n"
                + "from game='holdem', syntax='classic', board='Ks7d2c', PLAYER_1='AKs', PLAYER_2='QQ+'",
                plain.toQuery(Arrays.asList("count(true) as A", "avg(1) /* b */ as B")));
        // A present where clause is appended verbatim, comment included, on a new line after the
        // from clause.
        CompleteBoardState where = new CompleteBoardState(s0, Maybe.of("where inRange(PLAYER_1,'AK') /* x */"), Maybe.empty(), KEYS);
        assertEquals("select count(true)\nfrom game='holdem', syntax='classic', board='Ks7d2c', PLAYER_1='AKs', PLAYER_2='QQ+'\n"
                + "where inRange(PLAYER_1,'AK') /* x */", where.toQuery(Arrays.asList("count(true)")));
        assertEquals(KEYS, where.getHands());
        // getGameType returns the syntax exactly as given, unlike its lowercased form in the
        // query.
        assertEquals("Classic", where.getGameType());
        // Equality is by value: the where clause alone makes the states differ, while a state
        // built separately from identical inputs compares equal.
        assertNotEquals(plain, where);
        assertEquals(plain, new CompleteBoardState(data("holdem", "Classic", "Ks7d2c", "", "AKs", "QQ+"), Maybe.<String>empty(),
                Maybe.empty(), KEYS));
    }

    @Test
    public void situationChecks()
    {
        // Ks is both on the board and in AsKs, so the duplicate check names that card.
        assertEquals("Card Ks is used twice", failure(data("holdem", "Generic", "Ks7d2c", "", "AsKs", "QQ")));
        // Dead cards count as used too: Ah is dead and also in the hand.
        assertEquals("Card Ah is used twice", failure(data("holdem", "Generic", "", "Ah", "AhKd")));
        assertEquals("No hands in range for PLAYER_1", failure(data("holdem", "Generic", "Ks7d2c", "", "AKs")));
        assertEquals("A board has at most 5 cards", failure(data("holdem", "Generic", "2c3c4c5c6c7c", "", "AA")));
        // A razz situation fails when any board card is given.
        assertEquals("Stud games have no board", failure(data("razz", "Generic", "2c", "", "A23")));
        assertEquals("Too many cards needed: 53", failure(data("omahahi", "Generic", "", "", "*", "*", "*", "*", "*", "*",
                "*", "*", "*", "*", "*", "*")));
        // An unparseable hand only has to fail; its message is not checked.
        failure(data("holdem", "Generic", "", "", "hello"));
    }

    @Test
    public void errorStateAnswersOnlyGameSyntaxAndHands()
    {
        ErrorBoardState state = new ErrorBoardState(KEYS, Arrays.asList("AKs", "QQ+"), "Classic", GameLookup.lookup("holdem"),
                new HandParseException("Incomplete"));
        // The ternary keeps this assertion failing if the state reports itself valid.
        assertEquals("Incomplete", state.isValid() ? "" : state.getErrorMessage());
        assertEquals(KEYS, state.getHands());
        try {
            state.toQuery(Arrays.asList("count(true)"));
            fail("query from an invalid situation");
        } catch (HandParseException e) {
            assertEquals("Incomplete", e.getMessage());
        }
    }
}
