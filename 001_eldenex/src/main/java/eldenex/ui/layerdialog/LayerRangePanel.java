/*
 * Shows a layer's range text in a read-only area with two stats: a description of the parsed range
 * and its weighted percentage of a second range. onSelectionChanged takes new text, shows it,
 * fills the hand count label and passes the same string on to its own listeners. updateStats runs
 * separately to fill the percentage, parsing the text currently shown. Text that fails to parse
 * leaves the labels at their cleared or earlier values.
 */
package eldenex.ui.layerdialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.util.Maybe;
import eldenex.util.WeightMapBuilder;
import eldenex.util.WeightedRange;

final class LayerRangePanel extends SelectionNotifier implements
        SelectionListener {

    private final JPanel panel;

    private final JLabel handCountLabel;
    private final JLabel percentLabel;

    private final ReadOnlyTextArea handText;

    /**
     * Cards removed for the first description; zero removes none, and then only the plain
     * description is shown.
     */
    private final long deadCards;

    LayerRangePanel(final long theDeadCards) {
        deadCards = theDeadCards;

        panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        // Holds the constraint's default insets so label cells can switch back to them after value
        // cells; c.insets is reassigned, never mutated, so this object keeps its values.
        Insets labelInsets = c.insets;
        Insets valueInsets = new Insets(0, 5, 0, 0);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        panel.add(new HeaderLabel("Layer Range Stats"), c);
        c.gridy++;

        c.anchor = GridBagConstraints.NORTHEAST;
        c.insets = labelInsets;
        c.gridwidth = 1;

        panel.add(new JLabel("Hand Count:"), c);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = valueInsets;
        c.gridx++;

        handCountLabel = new JLabel();

        panel.add(handCountLabel, c);

        c.anchor = GridBagConstraints.NORTHEAST;
        c.insets = labelInsets;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;

        panel.add(new JLabel("Weighted % of Combined:"), c);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = valueInsets;
        c.gridx++;

        percentLabel = new JLabel();

        panel.add(percentLabel, c);

        c.anchor = GridBagConstraints.NORTHEAST;
        c.insets = labelInsets;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;

        panel.add(new JLabel("Layer Range:"), c);
        c.gridx++;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = valueInsets;
        // Only the range text cell fills and takes extra width; the label column keeps its
        // preferred size.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        handText = new ReadOnlyTextArea();
        JPanel scrollWrapper = new JPanel(new BorderLayout());
        scrollWrapper.add(new JScrollPane(handText), BorderLayout.CENTER);

        panel.add(scrollWrapper, c);

        clearLabels();
    }

    final JPanel getPanel() {
        return panel;
    }

    private void clearLabels() {
        handCountLabel.setText("0");
        percentLabel.setText("0%");
        handText.setText("");
    }

    public final void onSelectionChanged(final String s) {
        // Clearing first means a parse failure leaves "0" and "0%" instead of stale values; the
        // percent stays "0%" until updateStats runs again.
        clearLabels();

        handText.setText(s);
        handText.setToolTipText(s);

        try {
            HandRange range = (HandRange) HandParser.INSTANCE
                .parse(new String[]{s}).get(0);

            StringBuilder label = new StringBuilder();

            // With dead cards set, the reduced range comes first and the full range follows in
            // parentheses.
            if (deadCards != 0L) {
                label.append(range.withoutCards(deadCards).describe());
                label.append(" (").append(range.describe())
                    .append(" before board/dead cards)");
            } else {
                label.append(range.describe());
            }

            handCountLabel.setText(label.toString());
        } catch (HandParseException hpe) {
            // don't set anything.
        }

        // Fires even when parsing failed, so listeners receive every string, whether it parses or
        // not.
        fireSelectionChanged(s);
    }

    public final String getHandText() {
        return handText.getText();
    }

    final void updateStats(final HandRange board) {
        // If the shown text doesn't parse, the percent label keeps what it had.
        try {
            HandRange selected = (HandRange) HandParser.INSTANCE
                .parse(new String[]{handText.getText()}).get(0);

            // the weight is the part after '@', 100 if there is none

            StringTokenizer st = new StringTokenizer(handText.getText(), "@");

            int weight = 100;
            if (st.hasMoreTokens()) {
                st.nextToken();

                if (st.hasMoreTokens()) {
                    weight = Integer.parseInt(st.nextToken());
                }
            }

            WeightedRange weightedHands = RangeStatsPanel.weightsFor
                (selected, Maybe.of(weight));

            WeightedRange boardHands = RangeStatsPanel.weightsFor
                (board, Maybe.empty());

            // A uniform weight map for the passed-in range is rebuilt over the same hands at this
            // layer's weight before the comparison.
            if (RangeStatsPanel.isUniform(boardHands)) {
                boardHands = new WeightMapBuilder(
                    boardHands.weights().hands(), weight).build();
            }

            String percentText = RangeStatsPanel.formatPercentages(deadCards,
                weightedHands, boardHands);

            percentLabel.setText(percentText);
        } catch (HandParseException hpe) {
        }
    }
}
