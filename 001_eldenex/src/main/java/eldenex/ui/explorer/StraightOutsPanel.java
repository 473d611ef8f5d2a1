/*
 * Computes, by simulation, the first hand's straight draws on the flop and on the turn. buildQuery
 * makes one histogram column per street from streets(). Each hand is counted as 'have/beat
 * straight', or else as the text of its number of outs to a straight. buildComponents shows one
 * sortable result section per street, reading the column that straightColumn names, so the query
 * and the display always agree on names. Games that are not Hand2 are rejected in both methods:
 * buildQuery throws and buildComponents shows a label.
 */
package eldenex.ui.explorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

import eldenex.poker.Hand2;
import eldenex.poker.HandParseException;
import eldenex.engine.results.OddsResults;
import eldenex.ui.context.BoardState;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.report.ResultSectionImpl;
import eldenex.util.Maybe;

final class StraightOutsPanel extends QueryPanel {
    @Override
    protected final String buildQuery(BoardState state) {
        if (!(state.getGame() instanceof Hand2)) {
            throw new HandParseException("Flop games only");
        }
        else {
            // Only the first hand is analysed.
            String hand = (String) state.getHands().get(0);
            ArrayList columns = new ArrayList();
            Iterator iterator = streets().iterator();

            while (iterator.hasNext()) {
                String street = (String) iterator.next();
                StringBuilder builder;
                (builder = new StringBuilder())
                        .append("histogram(case when handtype(")
                        .append(hand).append(", ").append(street).append(") >= straight then 'have/beat straight'\n");
                // toString turns the outs count into text, so both CASE branches give string
                // histogram keys.
                builder.append("               else toString(outsToHandType(")
                        .append(hand).append(", ").append(street).append(", straight)) end) as ").append(straightColumn(street));
                columns.add(builder.toString());
            }

            return state.toQuery(columns);
        }
    }

    /**
     * For example, "flop" becomes STRAIGHTNESS_FLOP and "turn" becomes STRAIGHTNESS_TURN.
     */
    private static String straightColumn(String streetName) {
        return "STRAIGHTNESS_" + streetName.toUpperCase();
    }

    private static List streets() {
        return Arrays.asList("flop", "turn");
    }

    @Override
    protected final List buildComponents(Maybe solverResult, BoardState state) {
        ArrayList components = new ArrayList();
        if (!(state.getGame() instanceof Hand2)) {
            components.add(new JLabel("Flop games only"));
        }
        else if (solverResult.isPresent()) {
            // The header shows the trial count from getTrials.
            components.add(new JLabel("Randomized results (" + getTrials() + " trials)"));
            OddsReporter reporter = new OddsReporter(state, new RenderingPreferences(OutputTarget.JAVA_OUTPUT));
            Iterator iterator = streets().iterator();

            while (iterator.hasNext()) {
                String street = (String) iterator.next();
                ResultSectionImpl results;
                (results = new ResultSectionImpl("Straight draws on " + street, straightColumn(street))).setSortEnabled(true);
                results.populate((OddsResults) solverResult.get(), reporter, null);
                components.add(results.getPanel());
            }
        }
        else {
            // Shown when a Hand2 game has no solver result.
            components.add(new JLabel("No results"));
        }

        return components;
    }
}
