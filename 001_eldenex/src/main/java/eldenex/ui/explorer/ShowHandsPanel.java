/*
 * Lists every hand in the first hand range, after board and dead cards are removed, in a
 * four-column table. showWorking shows a status label only when the state is valid and has hands.
 * compute parses the range, sorts the hands and turns them into strings. showResult lays them out
 * row by row, four per row, in a new table that replaces the panel's contents. Caching is turned
 * off through isCacheable.
 */
package eldenex.ui.explorer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import eldenex.poker.CardDeck;
import eldenex.poker.HandEntry;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;
import eldenex.engine.equity.EquityData;
import eldenex.ui.context.BoardState;

final class ShowHandsPanel extends CachedPanel implements ExplorerView {
    ShowHandsPanel() {
        panel.setLayout(new BorderLayout());
    }

    @Override
    protected final boolean isCacheable() {
        return false;
    }

    @Override
    protected final void showWorking(BoardState state) {
        if (state.isValid() && state.getHands().size() > 0) {
            showMessage("working...");
        }
        else {
            showMessage("");
        }

    }

    /**
     * Replaces the panel's contents with a single label; revalidate then lays out the new
     * component.
     */
    private void showMessage(String message) {
        panel.removeAll();
        panel.repaint();
        panel.add(new JLabel(message), BorderLayout.CENTER);
        panel.revalidate();
    }

    // cards of the board and the dead cards; unparsable parts are skipped
    private static long handMask(BoardState state) {
        EquityData equity = state.getEquityData();
        long mask = 0L;

        try {
            // Each part is parsed on its own, so a bad board string still lets the dead cards be
            // removed, and the reverse.
            mask |= CardDeck.parseMask(equity.getBoard());
        }
        catch (HandParseException ignored) {
        }

        try {
            mask |= CardDeck.parseMask(equity.getDeadCards());
        }
        catch (HandParseException ignored) {
        }

        return mask;
    }

    /**
     * Any HandParseException gives an empty list, which showResult shows as one row of blank
     * cells.
     */
    private List hands(BoardState state) {
        ArrayList parsedHands;
        try {
            HandRange range = (state.getEquityData().parseRange((String) state.getHands().get(0))).withoutCards(handMask(state));
            parsedHands = new ArrayList(range.handCount());
            Iterator iterator = range.iterator();

            while (iterator.hasNext()) {
                HandEntry hand = (HandEntry) iterator.next();
                parsedHands.add(hand);
            }

            // Sorting works on the HandEntry objects before they become text, so the order follows
            // CardDeck.sortHands, not alphabetical order.
            CardDeck.sortHands(parsedHands);
        }
        catch (HandParseException parseError) {
            return new ArrayList();
        }

        ArrayList handTexts = new ArrayList(parsedHands.size());
        Iterator iterator = parsedHands.iterator();

        while (iterator.hasNext()) {
            HandEntry hand = (HandEntry) iterator.next();
            handTexts.add(hand.toString());
        }

        return handTexts;
    }

    @Override
    protected final Object compute(BoardState state, AtomicBoolean cancelled) {
        return this.hands(state);
    }

    @Override
    protected final void showResult(Object result, BoardState state) {
        List hands;
        // The row count is floor(n / 4) + 1. For example, with 9 hands there are 3 rows: rows 0
        // and 1 are full, and row 2 holds one hand followed by padding.
        Object[][] values = new Object[(int) ((hands = (List) result).size() / 4.0D) + 1][4];
        int i = 0;
        int offset = 0;

        String hand;
        // The store happens in the loop update, after the check, so when offset reaches 4 the next
        // hand moves to column 0 of the next row.
        for (Iterator iterator = hands.iterator(); iterator.hasNext(); values[i][offset++] = hand) {
            hand = (String) iterator.next();
            if (offset == 4) {
                offset = 0;
                ++i;
            }
        }

        // Pads the rest of the last row with empty strings.
        for (; offset < 4; values[i][offset++] = "") {
            ;
        }

        Object[] headers = new Object[4];

        for (int j = 0; j < 4; ++j) {
            headers[j] = "Hand";
        }

        // A new table is built for every result; the table built for the previous result is
        // removed by removeAll below.
        JTable table = new JTable(values, headers);
        JScrollPane pane = new JScrollPane(table);
        panel.removeAll();
        panel.repaint();
        panel.add(pane, BorderLayout.CENTER);
        panel.revalidate();
    }
}
