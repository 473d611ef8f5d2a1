/*
 * Shows, for the first hand range in the board state, the average, best and worst rank under each
 * ranking the game provides. showWorking builds a five-column table when the game changes and
 * marks the three result columns "working...". compute then chooses exact or simulated ranking.
 * Exact ranking calls each ranking's rank on the parsed range after board and dead cards are
 * removed. Simulated ranking runs a 100000-trial query of max, min and avg of handRankingFor.
 * showResult writes the rows into the table by index. This works because the table and both result
 * paths use the same name-sorted order from rankingEntries.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import eldenex.poker.CardDeck;
import eldenex.hands.CsvWriter2;
import eldenex.poker.Game;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;

import eldenex.core.MacroParseException;
import eldenex.poker.OutputPaths;
import eldenex.pql.parser.QueryParser;
import eldenex.engine.equity.EquityData;
import eldenex.engine.result.CountCell;
import eldenex.engine.results.CountResult;
import eldenex.engine.results.OddsResults;

import eldenex.engine.model.SolverHandle;
import eldenex.ui.UiHelper;
import eldenex.ui.context.BoardState;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;

final class RankingsPanel extends CachedPanel implements ExplorerView {
    /**
     * Compared by reference in showWorking, so a different Game object rebuilds the table even if
     * it is equal to the old one.
     */
    private Maybe cachedGame = Maybe.empty();
    /**
     * Stays empty when the game has no rankings, and then fillStatusColumns, compute and
     * showResult do nothing with the table.
     */
    private Maybe rankingTable = Maybe.empty();
    private final JLabel noteLabel;
    private final JLabel workingLabel = new JLabel("");

    RankingsPanel() {
        noteLabel = new JLabel("1.0 is the best ranking, 100.0 is the worst");
    }

    @Override
    protected final void showWorking(BoardState state) {
        Game game = state.getGame();
        // rebuild the table only when the game changes
        if (!cachedGame.isPresent() || cachedGame.get() != game) {
            cachedGame = Maybe.of(game);
            // Clears the old game's components before the grid is rebuilt.
            panel.removeAll();
            panel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            // The HORIZONTAL fill and weightx 1.0 below let the table stretch across the full
            // width.
            constraints.anchor = GridBagConstraints.NORTHWEST;
            // With rankings, the rows are the working label (row 0), the note (row 1) and the
            // table (row 2). Without rankings, a single message label takes row 0.
            rankingTable = buildRankingTable(game);
            if (rankingTable.isPresent()) {
                panel.add(workingLabel, constraints);
                constraints.gridy++;
                panel.add(noteLabel, constraints);
                constraints.gridy++;
                constraints.weightx = 1.0D;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                panel.add(new JScrollPane((Component)rankingTable.get()), constraints);
            }
            else {
                panel.add(new JLabel(game.toString() + " does not support percent of hands"), constraints);
            }

            constraints.gridx = 0;
            ++constraints.gridy;
            constraints.weighty = 1.0D;
            // This filler row takes all spare height through weighty 1.0, which keeps the rows
            // above it pinned to the top.
            constraints.fill = GridBagConstraints.VERTICAL;
            panel.add(Box.createHorizontalGlue(), constraints);
            panel.repaint();
            panel.revalidate();
        }

        // The mode label tells the user whether exact or simulated ranking is running. The result
        // columns show "working..." until showResult replaces them.
        if (state.isValid() && state.getHands().size() > 0) {
            workingLabel.setText(rankingMode(state).label);
            fillStatusColumns("working...");
        }
        else {
            fillStatusColumns("");
        }
    }

    /**
     * Writes the same text into columns 2 to 4 (Average, Best, Worst Rank) of every row, and
     * leaves the name and description columns alone. Does nothing if there is no table.
     */
    private void fillStatusColumns(String text) {
        if (rankingTable.isEmpty()) {
            return;
        }

        for (int row = 0; row < ((JTable) rankingTable.get()).getRowCount(); ++row) {
            for (int column = 2; column <= 4; ++column) {
                ((JTable) rankingTable.get()).setValueAt(text, row, column);
            }
        }
    }

    // exact ranking is possible only when board and dead cards both parse
    private static RankingMode rankingMode(BoardState state) {

        // A where clause always leads to simulation, because exactRankings never reads it.
        if (state.getWhere().isPresent()) {
            return RankingMode.SIMULATED;
        }
        else {
            try {
                EquityData equity;
                // The masks are not used here; parsing only checks that board and dead cards are
                // valid, and a HandParseException falls back to simulation.
                CardDeck.parseMask((equity = state.getEquityData()).getBoard());
                CardDeck.parseMask(equity.getDeadCards());
                return RankingMode.EXACT;
            }
            catch (HandParseException parseError) {
                return RankingMode.SIMULATED;
            }
        }

    }

    /**
     * Returns name and description pairs sorted by name. Building the table, exactRankings and
     * toRankingRows all use this order, so result row i belongs to table row i.
     */
    private static List rankingEntries(Game game) {
        CsvWriter2 rankings = (CsvWriter2) game.getRankings().get();
        List names;
        // Sorts a copy of the names rather than the collection returned by getNames.
        Collections.sort(names = new ArrayList(rankings.getNames()));
        ArrayList entries = new ArrayList();
        Iterator iterator = names.iterator();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            entries.add(KeyValue.of(name, (String)rankings.getDescription(name).get()));
        }

        return entries;
    }

    private static Maybe buildRankingTable(Game game) {
        if (game.getRankings().isEmpty()) {
            return Maybe.empty();
        }
        else {
            List headers = Arrays.asList("Ranking name", "Ranking description", "Average Rank", "Best Rank", "Worst Rank");
            List entries;
            // One row per ranking, five cells each. The three result cells start empty.
            Object[][] rows = new Object[(entries = rankingEntries(game)).size()][headers.size()];
            int i = 0;

            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                KeyValue entry = (KeyValue) iterator.next();
                Object[] row = rows[i++];
                row[0] = entry.getKey();
                row[1] = entry.getValue();
                row[2] = "";
                row[3] = "";
                row[4] = "";
            }

            JTable table;
            (table = new JTable(rows, headers.toArray(new String[headers.size()]))).setFont(new Font("Monospaced", Font.PLAIN, 14));
            // Sets the description column's preferred width to 75.
            table.getColumnModel().getColumn(1).setPreferredWidth(75);
            return Maybe.of(table);
        }
    }

    /**
     * Returns an empty list when the game has no rankings, the range fails to parse, or no hands
     * are left once dead and board cards are removed. When cancelled, it returns the rows
     * collected so far.
     */
    private static List exactRankings(BoardState state, AtomicBoolean cancelled) {
        ArrayList rows = new ArrayList();
        Game game;
        if ((game = state.getGame()).getRankings().isEmpty()) {
            return rows;
        }
        else {
            Maybe handRange;
            if ((handRange = handRangeFor(state)).isEmpty()) {
                return rows;
            }
            else if (((HandRange) handRange.get()).handCount() == 0) {
                return rows;
            }
            else {
                List entries = rankingEntries(state.getGame());
                CsvWriter2 rankings = (CsvWriter2) game.getRankings().get();
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    KeyValue entry = (KeyValue) iterator.next();
                    // Checked before each ranking, so cancellation waits until the current rank
                    // call has finished.
                    if (cancelled.get()) {
                        return rows;
                    }

                    // showResult reads each value added here as an OutputPaths.
                    rows.add(rankings.getRanking((String) entry.getKey()).get().rank((HandRange) handRange.get()));
                }

                return rows;
            }
        }
    }

    /**
     * Asks for three aliased aggregates per ranking. For example, ranking name x with first hand
     * text h gives "max(handRankingFor(h, 'x')) as WORST_x", plus matching BEST_x (min) and AVG_x
     * (avg) columns. toRankingRows later looks up these aliases.
     */
    private static List simulatedRankings(BoardState state, AtomicBoolean cancelled) {
        try {
            String first = state.getEquityData().getHands().get(0);
            List columns = new ArrayList();
            Iterator iterator = rankingEntries(state.getGame()).iterator();

            while (iterator.hasNext()) {
                KeyValue entry = (KeyValue) iterator.next();
                String name = (String) entry.getKey();
                columns.add("max(handRankingFor(" + first + ", '" + name + "')) as WORST_" + name);
                columns.add("min(handRankingFor(" + first + ", '" + name + "')) as BEST_" + name);
                columns.add("avg(handRankingFor(" + first + ", '" + name + "')) as AVG_" + name);
            }

            // The 100000 trials match the SIMULATED label in RankingMode.
            SolverHandle handle = (new QueryParser()).parse(state.toQuery(columns)).start(100000, Integer.MAX_VALUE);

            // Checks for cancellation every 100 ms. On cancel it stops the solver and throws, so
            // the catch below returns an empty list.
            do {
                Thread.sleep(100L);
                if (cancelled.get()) {
                    handle.stop();
                    throw new MacroParseException("Cancelled");
                }
            }
            while (!handle.isFinished());

            // A run with zero trials is treated as a failure and also gives an empty list.
            if (handle.currentResults().getTrials() == 0) {
                throw new MacroParseException("No results");
            }
            else {
                return toRankingRows(handle.currentResults(), state);
            }
        }
        catch (MacroParseException ignored) {}
        catch (InterruptedException ignored) {}
        catch (ExecutionException ignored) {}

        // Reached on cancellation, no trials, or any caught exception. showResult treats the empty
        // list as a signal to clear the result columns.
        return new ArrayList();
    }

    /**
     * Builds one row per ranking in sorted order. Best comes from the min alias and worst from the
     * max alias, since a lower rank is better (1.0 best, 100.0 worst per the note).
     */
    private static List toRankingRows(OddsResults results, BoardState state) {
        List rows = new ArrayList();
        Iterator iterator = rankingEntries(state.getGame()).iterator();

        while (iterator.hasNext()) {
            KeyValue entry = (KeyValue) iterator.next();
            int best = (Integer) ((CountCell) results.get("BEST_" + entry.getKey())).getValue().get();
            int worst = (Integer) ((CountCell) results.get("WORST_" + entry.getKey())).getValue().get();
            double average = ((CountResult) results.get("AVG_" + entry.getKey())).getAverage();
            rows.add(new OutputPaths(best, worst, average));
        }

        return rows;
    }

    /**
     * Parses the first hand as a range and removes both the dead cards and the board cards. If
     * either card string fails to parse, the result is empty rather than partial.
     */
    private static Maybe handRangeFor(BoardState state) {
        try {
            EquityData equity;
            return Maybe.of((equity = state.getEquityData()).parseRange(equity.getHands().get(0)).withoutCards(0L | CardDeck.parseMask(equity.getDeadCards()) | CardDeck.parseMask(equity.getBoard())));
        }
        catch (HandParseException parseError) {
            return Maybe.empty();
        }
    }

    @Override
    protected final Object compute(BoardState state, AtomicBoolean cancelled) {
        // Invalid state, no hands, or a game with no ranking table all give an empty list, which
        // makes showResult blank the columns.
        if (!state.isValid() || state.getHands().size() == 0) {
            return new LinkedList();
        }
        else if (rankingTable.isEmpty()) {
            return new LinkedList();
        }
        else {
            RankingMode mode;
            if ((mode = rankingMode(state)) == RankingMode.EXACT) {
                return exactRankings(state, cancelled);
            }
            else if (mode == RankingMode.SIMULATED) {
                return simulatedRankings(state, cancelled);
            }
            else {
                // Can only be reached if RankingMode gains a value that this method does not
                // handle.
                throw new InternalError();
            }
        }
    }

    @Override
    protected final void showResult(Object result, BoardState state) {
        List rows;
        // An empty list covers cancellation, parse failures and games without rankings; any
        // "working..." text is cleared.
        if ((rows = (List) result).size() == 0) {
            fillStatusColumns("");
        }
        else {
            if (!rankingTable.isEmpty()) {
                int i = 0;

                // Row i of the results goes into table row i. Columns 2, 3 and 4 get the average,
                // best and worst values, each formatted with two decimals.
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ++i) {
                    OutputPaths row = (OutputPaths) iterator.next();
                    ((JTable) rankingTable.get()).setValueAt(UiHelper.formatDecimal2(row.getAverage()), i, 2);
                    ((JTable) rankingTable.get()).setValueAt(UiHelper.formatDecimal2(row.getBest()), i, 3);
                    ((JTable) rankingTable.get()).setValueAt(UiHelper.formatDecimal2(row.getWorst()), i, 4);
                }
            }
        }
    }
}
