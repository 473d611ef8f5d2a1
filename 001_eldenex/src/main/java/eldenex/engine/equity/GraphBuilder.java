/*
 * Writes a query asking for a histogram of the first player's equity on the next street, against
 * either a single hand or a range.
 */
package eldenex.engine.equity;

import eldenex.poker.CardDeck;
import eldenex.poker.Hand2;

/** Next-street equity histogram selectors. */
public final class GraphBuilder
{
    /**
     * Indexed by the largest stud card count minus 3.
     */
    private static final String[] STUD_STREETS = { "fourth", "fifth", "sixth", "seventh" };

    private GraphBuilder()
    {
    }

    /** histogram(HvREquity|HvHEquity(first player, next street)) as alias. */
    public static String buildQuery(EquityData data, MatchupType type, String alias)
    {
        String function = type == MatchupType.HAND_VS_HAND ? "HvHEquity" : "HvREquity";
        // For first key p1 with a three-card board, HAND_VS_HAND gives "histogram(HvHEquity(p1,
        // turn)) as " plus the alias. GRAPH and HAND_VS_RANGE both use HvREquity.
        return "histogram(" + function + "(" + data.getHands().get(0) + ", " + nextStreet(data) + ")) as " + alias;
    }

    private static String nextStreet(EquityData data)
    {
        if (data.getGame() instanceof Hand2) {
            int board = data.getBoardCount();
            // A board of 0 to 2 cards leads to the flop, 3 to the turn, and more to the river.
            return board <= 2 ? "flop" : board == 3 ? "turn" : "river";
        }
        int most = 3;
        for (String key : data.getHands()) {
            try {
                most = Math.max(most, CardDeck.parseCards(data.getRange(key)).length);
            } catch (RuntimeException e) {
                // a range, not a list of known cards: three cards
            }
        }
        // The most cards any hand holds, at least 3 and capped at 6, picks the street; five known
        // cards give sixth.
        return STUD_STREETS[Math.min(most, 6) - 3];
    }
}
