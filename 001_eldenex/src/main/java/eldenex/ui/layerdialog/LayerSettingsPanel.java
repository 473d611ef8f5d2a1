/*
 * Lets the user pick a weight and an optional suit for each of two cards, and rewrites incoming
 * range text to match. Text arrives through onSelectionChanged, from upstream or as null from this
 * panel's own slider and box listeners, which reuses the last text; it is stripped of spaces,
 * filtered by a CardRule built from both boxes, compacted into rank runs, wrapped as
 * "(...)@weight" and fired to listeners. The suitCodes map, filled while the boxes are built, is
 * shared by selectSuit, currentKey and the cell renderer.
 */
package eldenex.ui.layerdialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang.StringUtils;

import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.util.Maybe;
import eldenex.ui.suits.ColorMode;
import eldenex.ui.suits.SuitColorScheme;

// responsible for allowing the user to configure layer properties like
// weight and suit filters
final class LayerSettingsPanel extends SelectionNotifier implements
        SelectionListener {

    private final JPanel panel;
    /**
     * Package-visible so SliderListener can read the value for the weight label.
     */
    final JSlider weightSlider;

    // maps from text to suit code (as in "s", "h", "d", and "c")
    final Map suitCodes = new HashMap();

    /**
     * Each box holds "any" followed by four suit symbols; suitCodes turns a selected symbol back
     * into its code.
     */
    private final JComboBox firstSuitBox;
    private final JComboBox secondSuitBox;

    /**
     * Most recent non-null text; it stays empty until upstream sends some, so an earlier slider or
     * box change fires "".
     */
    private String lastInput = "";

    LayerSettingsPanel(final LayerConfig config) {
        firstSuitBox = createSuitBox();
        secondSuitBox = createSuitBox();

        panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EtchedBorder());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        panel.add(new HeaderLabel("Layer Properties"), c);

        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.gridy++;

        c.insets = new Insets(15, 0, 0, 0);
        panel.add(new JLabel("Weight:"), c);
        c.gridx++;

        JLabel weightValue = new JLabel("100");
        panel.add(weightValue, c);
        c.gridx++;

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;

        weightSlider = new JSlider(1, 100, 100);
        // The listener is attached before setValue, so a preselected weight other than 100 updates
        // the label and fires onSelectionChanged(null).
        weightSlider.addChangeListener(new SliderListener(this, weightValue));
        weightSlider.setValue(config.weight);
        panel.add(weightSlider, c);
        c.gridwidth = 1;

        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.NONE;

        panel.add(new JLabel("First Suit:"), c);
        c.gridx++;

        panel.add(firstSuitBox, c);
        c.gridx++;

        selectSuit(firstSuitBox, config.range.firstSuit);

        panel.add(new JLabel("Second Suit:"), c);
        c.gridx++;

        panel.add(secondSuitBox, c);
        selectSuit(secondSuitBox, config.range.secondSuit);

        c.gridx = 0;
        c.gridy++;
        c.weighty = 1.0;
        panel.add(Box.createVerticalGlue(), c);
    }

    /**
     * An empty Maybe leaves the first item, "any", selected. Each code appears once, so at most
     * one index matches, and a code outside s, h, d and c selects nothing.
     */
    private void selectSuit(final JComboBox suitBox, final Maybe m) {
        if (m.isEmpty()) {
            return;
        }

        String suit = (String) m.get();

        for (int i = 0; i < suitBox.getItemCount(); i++) {
            String key = suitBox.getItemAt(i).toString();
            if (((String) suitCodes.get(key)).equals(suit)) {
                suitBox.setSelectedIndex(i);
            }
        }
    }

    public final void onSelectionChanged(final String s) {
        String input;

        // Null means the panel's own settings changed, so they are applied again to the last text.
        if (s == null) {
            input = lastInput;
        } else {
            input = s;
            lastInput = s;
        }

        String hand = input.replace(" ", "");

        if (!hand.equals("")) {
            Maybe firstSuit = currentKey(firstSuitBox);
            Maybe secondSuit = currentKey(secondSuitBox);

            CardRule rule = new CardRule(firstSuit, secondSuit);
            String compactedText = compactHand(rule.apply(hand));

            // For compacted text "AKs-AJs,A9s" and weight 50 this gives "(AKs-AJs,A9s)@50"; blank
            // input skips this and fires "".
            hand = "(" + compactedText + ")@" + weightSlider.getValue();
        }

        fireSelectionChanged(hand);
    }

    /**
     * Text that parses to a range covering every hand becomes "*". Otherwise, also on a parse
     * failure, hands split on commas are bucketed by HandKey, collapsed into rank runs per bucket
     * and sorted by first rank, highest first.
     */
    private String compactHand(final String s) {
        try {
            HandRange range = (HandRange) HandParser.INSTANCE
                .parse(new String[]{s}).get(0);

            if (range.isAll()) {
                return "*";
            }
        } catch (HandParseException hpe) {
        }

        Map groups = new HashMap();

        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String hand = st.nextToken();
            HandKey k = classify(hand);

            ArrayList values = (ArrayList) groups.get(k);
            if (values == null) {
                values = new ArrayList();
                groups.put(k, values);
            }

            values.add(hand);
        }

        ArrayList outputHands = new ArrayList();
        // HashMap order is unspecified; Collections.sort is stable, so hands with equal first
        // ranks keep this arbitrary order.
        for (Iterator i = groups.values().iterator(); i.hasNext();) {
            ArrayList hands = (ArrayList) i.next();

            outputHands.addAll(groupRanks(hands));
        }

        Collections.sort(outputHands, new FirstRankComparator(this));

        return StringUtils.join(outputHands.iterator(), ",");
    }

    /**
     * Sorted high to low, a new group starts whenever a rank isn't exactly one below the previous
     * one, and the -11111 start forces one for the first hand. Runs of three or more become
     * "first-last": AKs, AQs, AJs, A9s have ranks 13, 12, 11, 9, giving "AKs-AJs" and "A9s".
     */
    private ArrayList groupRanks(final ArrayList hands) {
        // high to low comparator...
        Collections.sort(hands, new HighRankComparator(this));

        final ArrayList groups = new ArrayList();
        ArrayList current = new ArrayList();
        int prev = -11111;

        for (Iterator i = hands.iterator(); i.hasNext();) {
            String hand = (String) i.next();
            int rank = highRank(hand);

            if (prev - rank != 1) {
                current = new ArrayList();
                groups.add(current);
            }

            current.add(hand);
            prev = rank;
        }

        ArrayList result = new ArrayList();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            ArrayList group = (ArrayList) i.next();

            if (group.size() <= 2) {
                result.addAll(group);
            } else {
                result.add(group.get(0) + "-" + group.get(group.size() - 1));
            }
        }

        return result;
    }

    /**
     * Skips suit characters and the first rank character, returning the rank of the last rank
     * character after it: "AKs" and "AsKs" give 13, "QQ" gives 12.
     */
    int highRank(final String s) {
        int stage = 0;
        char c = ' ';

        for (int i = 0; i < s.length(); i++) {
            char thisChar = s.charAt(i);

            if (!isSuitChar(thisChar)) {
                if (stage == 0) {
                    stage = 1;
                } else {
                    c = thisChar;
                }
            }
        }
        return rankValue(c);
    }

    /**
     * T to A give 10 to 14; any other character is parsed as a digit, so a non-digit throws
     * NumberFormatException.
     */
    static int rankValue(final char c) {
        switch (c) {
        case 'T':
            return 10;
        case 'J':
            return 11;
        case 'Q':
            return 12;
        case 'K':
            return 13;
        case 'A':
            return 14;
        default:
            return Integer.parseInt(c + "");
        }
    }

    /**
     * A hand whose first character appears again, like "AA" or "AsAh", goes into the single pair
     * bucket. Since first turns false after index 1 either way, suitA is set only when index 1 is
     * a suit: "AsKh" gives (A, s, h), "AKs" gives (A, ' ', s), so "AKs", "AQs" and "AJs" share a
     * bucket.
     */
    private HandKey classify(final String hand) {
        char high = hand.charAt(0);
        String theRest = hand.substring(1);

        if (theRest.contains(high + "")) {
            return new PairHandKey();
        }

        char suitA = ' ';
        char suitB = ' ';

        boolean first = true;
        for (int i = 1; i < hand.length(); i++) {
            char thisChar = hand.charAt(i);

            if (isSuitChar(thisChar)) {
                if (first) {
                    suitA = thisChar;
                } else {
                    suitB = thisChar;
                }
            }

            first = false;
        }

        return new SuitedHandKey(high, suitA, suitB);
    }

    /**
     * Besides the four suit letters, 'x' and 'y' also count here.
     */
    private static boolean isSuitChar(final char c) {
        switch (c) {
        case 's':
        case 'h':
        case 'd':
        case 'c':
        case 'x':
        case 'y':
            return true;
        default:
            return false;
        }
    }

    /**
     * The "any" entry maps to an empty code, so it becomes an empty Maybe.
     */
    private Maybe currentKey(final JComboBox box) {
        String key = (String) suitCodes.get(box.getSelectedItem().toString());

        if (key.trim().equals("")) {
            return Maybe.empty();
        }

        return Maybe.of(key);
    }

    /**
     * Both calls put the same symbol-to-code pairs into suitCodes, so the map holds one entry per
     * symbol.
     */
    private JComboBox createSuitBox() {
        List symbols = new ArrayList();
        SuitColorScheme colorizer = new SuitColorScheme(true,
            ColorMode.FOUR_COLOR);

        symbols.add("any");
        suitCodes.put("any", "");

        for (Iterator i = Arrays.asList("s", "h", "d", "c").iterator(); i
            .hasNext();) {
            String suit = (String) i.next();

            String symbol = colorizer.symbolFor(suit);
            symbols.add(symbol);
            suitCodes.put(symbol, suit);
        }

        JComboBox result = new JComboBox(symbols.toArray(new Object[symbols
            .size()]));

        ListCellRenderer defaultRenderer = result.getRenderer();
        result.setRenderer(new SuitCellRenderer(this, defaultRenderer, colorizer));

        result.addActionListener(new ComboActionListener(this));
        return result;
    }

    JPanel getPanel() {
        return panel;
    }
}
