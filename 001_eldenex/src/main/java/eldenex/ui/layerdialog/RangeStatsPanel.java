/*
 * Shows combined statistics for a set of LayerRangePanels. Their hand texts are merged into one
 * range text, parsed, and summarised as a hand count and a weighted percentage; each figure is
 * also given before board and dead cards when the dead-card mask is nonzero. Every added layer
 * registers this panel as a listener, so any layer change triggers onSelectionChanged, which
 * recomputes everything and passes the combined range back to each layer through updateStats. The
 * static helpers turn weighted ranges into totals and percentage text.
 */
package eldenex.ui.layerdialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang.StringUtils;

import eldenex.poker.HandEntry;
import eldenex.hands.HandParser;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;
import eldenex.ui.UiHelper;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.util.WeightMapBuilder;
import eldenex.util.WeightedRange;

class RangeStatsPanel implements SelectionListener
{
    RangeStatsPanel(long boardDeadCardsMask)
    {
        // A mask of 0 means no board or dead cards, and the stats then leave out the before-dead
        // figures.
        deadMask = boardDeadCardsMask;
        selections = new ArrayList();
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EtchedBorder());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The header spans the whole row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(new HeaderLabel("Combined Range Stats"), gridBagConstraints);
        // Captions align right and the values left.
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridy++;
        JLabel label = new JLabel("Hand Count:");
        panel.add(label, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // A ten-pixel left inset separates each value from its caption.
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints.gridx++;
        handCountLabel = new JLabel("");
        panel.add(handCountLabel, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        label = new JLabel("Weighted % of Hands:");
        panel.add(label, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints.gridx++;
        percentLabel = new JLabel("");
        panel.add(percentLabel, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        label = new JLabel("Combined Range:");
        panel.add(label, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1.0D;
        // The range text stretches with the panel.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // getHandText returns the combined range text shown in this area.
        rangeText = new ReadOnlyTextArea();
        JPanel rangePanel = new JPanel(new BorderLayout());
        rangePanel.add(new JScrollPane(rangeText), BorderLayout.CENTER);
        panel.add(rangePanel, gridBagConstraints);
    }

    RangeStatsPanel()
    {
    }

    final void addSelection(LayerRangePanel selection)
    {
        selections.add(selection);
        // attaches this panel to the layer so the layer's edits reach onSelectionChanged.
        selection.addListener(this);
    }

    final void removeSelection(LayerRangePanel selection)
    {
        // Takes effect at the next recompute, which no longer includes this layer's text.
        selections.remove(selection);
    }

    // keeps the part before '@' without its first and last character
    private static void unwrapTokens(ArrayList tokens)
    {
        // Rewrites the list in place. Each token needs a character other than '@', and the text
        // before its first '@' needs at least two characters; otherwise nextToken or substring
        // throws.
        int i = 0;
        for(int leni = tokens.size(); i < leni; i++)
        {
            String token = (String) tokens.get(i);
            StringTokenizer tokenizer = new StringTokenizer(token, "@");
            String text = tokenizer.nextToken();
            text = text.substring(1, text.length() - 1);
            tokens.set(i, text);
        }

    }

    /**
     * The argument is ignored, and the combined text is rebuilt from every layer's current hand
     * text.
     */
    public final void onSelectionChanged(String text)
    {
        ArrayList rangeTexts = new ArrayList();
        boolean allWeightsSame = true;
        Maybe firstWeight = Maybe.empty();
        for(Iterator iterator = selections.iterator(); iterator.hasNext();)
        {
            LayerRangePanel selection = (LayerRangePanel) iterator.next();
            String rangeText = selection.getHandText();
            // Blank layer texts are skipped and affect neither the combined text nor the weight
            // check.
            if(rangeText.trim().length() > 0)
            {
                rangeTexts.add(rangeText);
                StringTokenizer tokens = new StringTokenizer(rangeText, "@");
                // Each non-blank text needs an integer after its first '@'; otherwise a
                // NoSuchElementException or NumberFormatException escapes.
                tokens.nextToken();
                int weight = Integer.parseInt(tokens.nextToken());
                // Records the first weight and clears allWeightsSame at the first weight that
                // differs.
                if(firstWeight.isPresent() && weight != ((Integer) firstWeight.get()).intValue())
                    allWeightsSame = false;
                else
                    firstWeight = Maybe.of(Integer.valueOf(weight));
            }
        }

        // Weight suffixes are stripped only when every layer shares one weight or there are no
        // layers. Two layers at 50 lose their suffixes, while layers at 50 and 100 keep their
        // '@weight' parts.
        if(allWeightsSame)
            unwrapTokens(rangeTexts);
        String commonRangeText = StringUtils.join(rangeTexts.iterator(), ",");
        // The text area is updated even when the parse below fails.
        rangeText.setText(commonRangeText);

        try
        {
            HandRange hr = (HandRange) HandParser.INSTANCE.parse(new String[]{commonRangeText}).get(0);
            StringBuilder handStatsText = new StringBuilder();
            // With dead cards, shows the count after removing hands that use them, followed by the
            // full count in parentheses.
            if(deadMask != 0)
            {
                handStatsText.append(hr.withoutCards(deadMask).handCount());
                handStatsText.append(" (").append(hr.handCount()).append(" before board/dead cards)");
            } else
            {
                handStatsText.append(hr.handCount());
            }

            handCountLabel.setText(handStatsText.toString());
            // An empty substitute keeps each hand's own weight.
            WeightedRange weightedCounts = weightsFor(hr, Maybe.empty());
            // The denominator weights every hand at the largest weight in use, so a hand at weight
            // 50 counts as half when another hand is at 100.
            percentLabel.setText(formatPercentages(deadMask, weightedCounts, maxCountRange(weightedCounts)));
            // Layers receive the combined range only after a successful parse.
            for(Iterator iterator1 = selections.iterator(); iterator1.hasNext();)
            {
                LayerRangePanel selection = (LayerRangePanel) iterator1.next();
                selection.updateStats(hr);
            }

        }
        catch(HandParseException e)
        {
            // On a parse error both labels fall back to zero and the layers are not updated.
            handCountLabel.setText("0");
            percentLabel.setText("0%");
        }
    }

    final String getHandText()
    {
        return rangeText.getText();
    }

    final JPanel getPanel()
    {
        return panel;
    }

    /**
     * Builds the reference range: every hand that '*' parses to, all at the largest weight found
     * in counts. Because the maximum starts at 1, an empty or all-zero input still gives weight 1.
     */
    private static WeightedRange maxCountRange(WeightedRange counts)
    {
        int maxCount = 1;
        for(Iterator iterator = counts.iterator(); iterator.hasNext();)
        {
            HandEntry hand = (HandEntry) iterator.next();
            int handWeight = ((Integer) counts.weightOf(hand).get()).intValue();
            maxCount = Math.max(maxCount, handWeight);
        }

        HandRange ranges = (HandRange) HandParser.INSTANCE.parse(new String[]{"*"}).get(0);
        return (new WeightMapBuilder(ranges.hands(), maxCount)).build();
    }

    /**
     * Sums the weights of hands whose card mask shares no bit with mask; a mask of 0 keeps every
     * hand.
     */
    private static int countUnmasked(WeightedRange ranges, long mask)
    {
        int total = 0;
        for(Iterator iterator = ranges.iterator(); iterator.hasNext();)
        {
            HandEntry hand = (HandEntry) iterator.next();
            if((hand.cardMask() & mask) == 0)
            {
                total += ((Integer) ranges.weightOf(hand).get()).intValue();
            }
        }

        return total;
    }

    /**
     * The percentage is the summed weight of combinedRanges over the summed weight of
     * preflopRanges, computed once over all hands and once over hands free of dead cards; for
     * example, 30 over 300 gives 10%. The division is in double, so a zero total yields NaN or
     * infinity rather than an exception.
     */
    static String formatPercentages(long deadCardsMask, WeightedRange combinedRanges, WeightedRange preflopRanges)
    {
        double numMatchingAll = 0.0D;
        double numMatchingUnmasked = 0.0D;
        for(Iterator iterator = combinedRanges.iterator(); iterator.hasNext();)
        {
            HandEntry hand = (HandEntry) iterator.next();
            int count = ((Integer) combinedRanges.weightOf(hand).get()).intValue();
            numMatchingAll += count;
            if((hand.cardMask() & deadCardsMask) == 0)
                numMatchingUnmasked += count;
        }

        int totalAll = countUnmasked(preflopRanges, 0L);
        int totalUnmasked = countUnmasked(preflopRanges, deadCardsMask);
        // The key holds the before-dead ratio and the value the after-dead ratio.
        KeyValue percents = KeyValue.of(Double.valueOf(numMatchingAll / totalAll), Double.valueOf(numMatchingUnmasked / totalUnmasked));
        double afterDeadPercent = 100D * ((Double) percents.getValue()).doubleValue();
        StringBuilder text = new StringBuilder();
        // The after-dead figure always comes first; the before-dead one is appended only when a
        // mask is set.
        text.append(UiHelper.formatPercent2(afterDeadPercent));
        if(deadCardsMask != 0)
        {
            double beforeDeadPercent = 100D * ((Double) percents.getKey()).doubleValue();
            text.append(" (").append(UiHelper.formatPercent2(beforeDeadPercent)).append(" before board/dead cards)");
        }
        return text.toString();
    }

    /**
     * True when every hand has the same weight; an empty chart also counts as uniform.
     */
    static boolean isUniform(WeightedRange countsChart)
    {
        Maybe protoCount = Maybe.empty();
        for(Iterator iterator = countsChart.iterator(); iterator.hasNext();)
        {
            HandEntry hand = (HandEntry) iterator.next();
            int count = ((Integer) countsChart.weightOf(hand).get()).intValue();
            if(protoCount.isEmpty())
            {
                protoCount = Maybe.of(Integer.valueOf(count));
                continue;
            }
            if(((Integer) protoCount.get()).intValue() != count)
                return false;
        }

        return true;
    }

    /**
     * With a substitute present, every hand gets that weight, so Maybe.of(1) gives weight 1 to
     * each hand; otherwise each hand keeps its weight from ranges.
     */
    static WeightedRange weightsFor(HandRange ranges, Maybe substitute)
    {
        WeightMapBuilder builder = new WeightMapBuilder();
        for(Iterator iterator = ranges.iterator(); iterator.hasNext();)
        {
            HandEntry hand = (HandEntry) iterator.next();
            int weight = substitute.isPresent() ? ((Integer) substitute.get()).intValue() : ((Integer) ranges.weightOf(hand).get()).intValue();
            builder.put(hand, weight);
        }

        return builder.build();
    }

    private JPanel panel;
    /**
     * The LayerRangePanels whose texts are combined, in the order they were added.
     */
    private ArrayList selections;
    private ReadOnlyTextArea rangeText;
    private JLabel handCountLabel;
    private JLabel percentLabel;
    private long deadMask;
}
