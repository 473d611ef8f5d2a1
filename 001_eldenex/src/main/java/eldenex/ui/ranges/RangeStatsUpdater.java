/*
 * Computes range statistics from the panel's state and pushes them back into the dialog, as a
 * BackgroundUpdater subclass. RangeConstructorBase.refresh enqueues a RangeGroup holding the
 * combined range text and the three lists of rows. compute turns it into a RangeGroup whose name
 * is the stats line and whose lists hold one percentage string per row, and apply writes that
 * result into the stats field and the three table models. Board and dead cards are removed from
 * the combined range and the main union before anything is counted.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTextField;

import eldenex.poker.Game;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;
import eldenex.ui.UiHelper;

final class RangeStatsUpdater extends BackgroundUpdater {
    private final JTextField statsField;
    private final RangeTableModel mainModel;
    private final RangeTableModel requiredModel;
    private final RangeTableModel excludedModel;
    private final Game game;
    private final long usedMask;
    /**
     * Number of distinct cardsToDraw-card hands that can be dealt from the cards not in usedMask;
     * this is the denominator of the stats percentage.
     */
    private final long totalHands;

    private static final RangeGroup SHUTDOWN_GROUP = new RangeGroup("SHUT)(DOWN", new LinkedList(), new LinkedList(), new LinkedList());


    public RangeStatsUpdater(JTextField statsField, RangeTableModel mainModel, RangeTableModel requiredModel, RangeTableModel excludedModel, Game game, long usedMask, int cardsToDraw) {
        this.statsField = statsField;
        this.mainModel = mainModel;
        this.requiredModel = requiredModel;
        this.excludedModel = excludedModel;
        this.game = game;
        this.usedMask = usedMask;

        // number of ways to draw cardsToDraw cards from the cards not yet used
        int available = 52;
        // Each pass clears the lowest set bit, so available ends as 52 minus the number of used
        // cards; five used cards leave 47.
        for (long mask = usedMask; mask != 0; mask &= mask-1) {
            available--;
        }
        long combos = 1;
        // A falling product followed by division by 1 through k gives the binomial coefficient,
        // and each division is exact because a product of k consecutive integers is divisible by
        // k!. For 47 cards and cardsToDraw 2: 47*46 = 2162, then /1 and /2 give 1081.
        for (int n = 0; n < cardsToDraw; n++) {
            combos *= available-n;
        }
        for (int n = 0; n < cardsToDraw; n++) {
            combos /= n+1;
        }
        totalHands = combos;
    }


    /**
     * Gives, for each main row in row order, the percent of the combined range's hands that the
     * row shares. Returns null as soon as pending holds another entry, so a stale computation is
     * dropped. A row that fails to parse gets an ERROR text, and a null or empty combined range
     * gives n/a.
     */
    private List percentsForMain(HandRange combined, RangeGroup group) {
        List percents = new ArrayList();
        for (String hand : (List<String>)group.main) {
            if (pending.peek() != null) {
                return null;
            }
            try {
                HandRange range = (HandRange)game.parseRanges("generic", new String[]{hand}).get(0);
                if (combined == null || combined.handCount() <= 0) {
                    percents.add("n/a");
                }
                else {
                    // A row sharing 30 of 120 combined hands passes 25.0 to formatPercent2.
                    int rangeHands = range.countShared(combined);
                    percents.add(UiHelper.formatPercent2(100.0 * rangeHands / combined.handCount()));
                }
            } catch (HandParseException e) {
                percents.add("ERROR: " + e.getMessage());
            }
        }
        return percents;
    }


    /**
     * Same rules as percentsForMain, applied to group.required, which apply shows in the
     * required table.
     */
    private List percentsForRequired(HandRange combined, RangeGroup group) {
        List percents = new ArrayList();
        for (String hand : (List<String>)group.required) {
            if (pending.peek() != null) {
                return null;
            }
            try {
                HandRange range = (HandRange)game.parseRanges("generic", new String[]{hand}).get(0);
                if (combined == null || combined.handCount() <= 0) {
                    percents.add("n/a");
                }
                else {
                    int rangeHands = range.countShared(combined);
                    percents.add(UiHelper.formatPercent2(100.0 * rangeHands / combined.handCount()));
                }
            }
            catch (HandParseException e) {
                percents.add("ERROR: " + e.getMessage());
            }
        }
        return percents;
    }


    /**
     * Same rules again, applied to group.excluded, which apply shows in the excluded table.
     */
    private List percentsForExcluded(HandRange combined, RangeGroup group) {
        List percents = new ArrayList();
        for (String hand : (List<String>)group.excluded) {
            if (pending.peek() != null) {
                return null;
            }
            try {
                HandRange range = (HandRange)game.parseRanges("generic", new String[]{hand}).get(0);
                if (combined == null || combined.handCount() <= 0) {
                    percents.add("n/a");
                } else {
                    int rangeHands = range.countShared(combined);
                    percents.add(UiHelper.formatPercent2(100.0 * rangeHands / combined.handCount()));
                }
            } catch (HandParseException e) {
                percents.add("ERROR: " + e.getMessage());
            }
        }
        return percents;
    }


    private RangeGroup computeGroup(RangeGroup group) {
        // A blank combined text returns a RangeGroup from the no-argument constructor without
        // parsing anything.
        if (group.name.trim().length() == 0) {
            return new RangeGroup();
        }

        HandRange combined = null;
        HandRange mainUnion = null;

        String name;

        try {
            combined = (HandRange)game.parseRanges("generic", new String[]{group.name}).get(0);
            // Board and dead cards are removed so that counts cover only hands that are still
            // possible.
            combined = (HandRange)combined.withoutCards(usedMask);

            // union of all main ranges
            StringBuilder unionText = new StringBuilder();
            // Each main row is wrapped in parentheses and joined with commas, so rows A and B
            // become (A),(B); required and excluded percentages are then measured against this
            // union of the main rows.
            for (String hand : (List<String>)group.main) {
                if (unionText.length() > 0) {
                    unionText.append(",");
                }
                unionText.append("(").append(hand).append(")");
            }
            mainUnion = (HandRange)game.parseRanges("generic", new String[]{unionText.toString()}).get(0);
            mainUnion = (HandRange)mainUnion.withoutCards(usedMask);

            String percent = UiHelper.formatPercent2(100.0 * combined.handCount() / totalHands);
            // With 270 hands left out of 1081, the line reads 270/1081 hands in range, with
            // formatPercent2 given 100*270/1081, about 24.98.
            name = combined.handCount() + "/" + totalHands + " hands in range (" + percent + ")";
        } catch (HandParseException e) {
            // On a parse failure the stats line shows the error, and whichever range was not
            // parsed stays null, which the percent methods report as n/a.
            name = "ERROR: " + e.getMessage();
        }

        List mainPercents = percentsForMain(combined, group);
        // A null list means newer input is queued, so null is returned instead of a partial
        // result.
        if (mainPercents == null) {
            return null;
        }
        // Required and excluded rows are measured against mainUnion, not against combined.
        List requiredPercents = percentsForRequired(mainUnion, group);
        if (requiredPercents == null) {
            return null;
        }
        List excludedPercents = percentsForExcluded(mainUnion, group);
        if (excludedPercents == null) {
            return null;
        }

        return new RangeGroup(name, mainPercents, requiredPercents, excludedPercents);
    }



    @Override
    protected final Object current() {
        return SHUTDOWN_GROUP;
    }

    @Override
    protected final void apply(Object result) {
        // Each list is in the same row order as its table, because compute built it from the lists
        // that refresh sent.
        RangeGroup group = (RangeGroup)result;
        statsField.setText(group.name);
        mainModel.updateValues(group.main);
        requiredModel.updateValues(group.required);
        excludedModel.updateValues(group.excluded);
    }

    @Override
    protected final Object compute(Object data) {
        return computeGroup((RangeGroup)data);
    }
}
