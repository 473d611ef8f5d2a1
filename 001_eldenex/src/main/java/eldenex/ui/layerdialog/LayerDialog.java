/*
 * Builds a layered hand-range editor for a dialog: createPanel constructs the UI, and the
 * constructor then fills it with one tab per layer parsed from the callback's current text. Each
 * tab pairs a hand grid with selector controls, a settings panel and a range panel; changes flow
 * from the grid to the settings and on to the range panel, and every range panel is also
 * registered with one shared stats list. The package-private fields are the state the listener
 * classes reach into: OK writes the stats list's hand text to the callback and disposes the
 * dialog, while Cancel only disposes it.
 */
package eldenex.ui.layerdialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

import eldenex.poker.CardDeck;
import eldenex.hands.CsvWriter2;
import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.hands.HandTypes;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.util.WeightMapBuilder;
import eldenex.ui.app.TextHolder;
import eldenex.ui.rangeslider.RangeSlider;

public final class LayerDialog {
    /**
     * Shared by all layers: each layer's range panel is added here, and OK reads the combined hand
     * text from it.
     */
    final RangeStatsPanel layerList;
    /**
     * Maps each tab's content panel to its range panel, so Delete Layer can find which panel to
     * take out of the stats list.
     */
    final Map<Component, LayerRangePanel> panelLayers;
    final JDialog dialog;
    final TextHolder callback;
    final JTabbedPane layerTabs;
    private final JPanel mainPanel;
    /**
     * Bitwise OR of the board and dead card masks; 0 when neither parses. It is passed to the
     * stats list and to every layer's range panel.
     */
    private final long cardMask;
    /**
     * Only ever grows, so tab titles stay unique after deletions; for example, deleting Layer 2 of
     * three and then adding a layer gives the title Layer 4.
     */
    private int layerCount;

    /**
     * The constructor is private, so callers only get the finished panel; the dialog object lives
     * on through the listeners that hold it.
     */
    public static JPanel createPanel(JDialog dialog0, TextHolder callback0,
                                     String board, String dead) {
        return new LayerDialog(dialog0, callback0, board, dead).mainPanel;
    }

    /**
     * Fields are set before any UI is built, because the stats list, the listeners and loadLayers
     * all read cardMask, layerTabs or layerList.
     */
    private LayerDialog(JDialog dialog, TextHolder callback,
                        String board, String dead) {
        this.panelLayers = new HashMap<Component, LayerRangePanel>();
        this.dialog = dialog;
        this.callback = callback;
        this.cardMask = parseCards(board, dead);
        this.layerCount = 0;
        this.layerTabs = new JTabbedPane();
        // Needs cardMask, so it must come after parseCards.
        this.layerList = new RangeStatsPanel(this.cardMask);
        this.mainPanel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;

        // header with board/dead cards
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 10, 0);
        mainPanel.add(createHeader(board, dead), constraints);

        // layer list
        constraints.gridy += 1;

        JPanel layerPanel = new JPanel(new GridBagLayout());
        {
            GridBagConstraints c2 = new GridBagConstraints();
            c2.gridx = 0;
            c2.gridy = 0;

            // Button 1
            JButton newLayer = new JButton("New Layer");
            newLayer.addActionListener(new NewLayerListener(this));
            layerPanel.add(newLayer, c2);
            c2.gridx += 1;

            // Button 2
            JButton deleteLayer = new JButton("Delete Layer");
            // Starts disabled; the DeleteButtonEnabler added next turns it on once a second tab
            // exists.
            deleteLayer.setEnabled(false);
            deleteLayer.addActionListener(new DeleteLayerListener(this));
            // The enabler is attached before loadLayers adds any tabs, so it also tracks the tabs
            // created from the starting text.
            layerTabs.addContainerListener(new DeleteButtonEnabler(this, deleteLayer));
            layerPanel.add(deleteLayer, c2);
            c2.gridx += 1;

            // Glue eats excess
            c2.weightx = 1.0f;
            layerPanel.add(Box.createHorizontalGlue(), c2);

            // Tabs below the buttons, spanning the row
            c2.gridx = 0;
            c2.gridy += 1;
            c2.weightx = 0;
            c2.gridwidth = GridBagConstraints.REMAINDER;
            layerPanel.add(layerTabs, c2);
        }
        mainPanel.add(layerPanel, constraints);

        // Layer range panel.
        constraints.gridy += 1;
        constraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(layerList.getPanel(), constraints);

        // Spacer and bottom buttons
        constraints.weighty = 1.0f;
        constraints.weightx = 1.0f;
        constraints.gridy += 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.EAST;
        // Cancel & OK buttons
        {
            JPanel buttonPanel = new JPanel(new GridBagLayout());
            GridBagConstraints bc = new GridBagConstraints();
            bc.gridx = 0;
            bc.gridy = 0;
            bc.anchor = GridBagConstraints.EAST;
            JButton ok = new JButton("OK");
            buttonPanel.add(ok, bc);
            ok.addActionListener(new OkListener(this));
            bc.insets = new Insets(0, 10, 0, 0);
            bc.gridx += 1;
            JButton cancel = new JButton("Cancel");
            buttonPanel.add(cancel, bc);
            cancel.addActionListener(new CancelListener(this));
            // OK takes Cancel's preferred size so the two buttons are the same size.
            ok.setPreferredSize(cancel.getPreferredSize());
            mainPanel.add(buttonPanel, constraints);
        }

        // Runs last, after every panel and listener exists, because adding tabs fires the
        // delete-button enabler and feeds the stats list.
        loadLayers(callback.getText());
    }

    /**
     * Parses existing text, and loads overlapping layers into the dialog UI.
     */
    private void loadLayers(String text) {
        // parse $text and split the result into layers.
        try {
            HandRangeGrouper grouper = new HandRangeGrouper();
            // Only the first parse result is used, and the text is passed as a one-element array.
            // If parsing throws HandParseException, the catch below adds a single blank default
            // layer, so unparseable text still gives an editable dialog.
            HandRange fullRange = (HandRange) HandParser.INSTANCE.parse(new String[]{text}).get(0);
            // Each group is a KeyValue of layer settings and the hands in that layer; one tab is
            // added per group, so an empty result adds no tab.
            Collection split = grouper.splitIntoGroups(fullRange);
            for (Object item : split) {
                KeyValue layer = (KeyValue) item;
                addLayer((LayerConfig) layer.getKey(), (HandRange) layer.getValue());
            }
        } catch (HandParseException e) {
            // fall back to a blank layer
            addLayer(newLayer(), blankRange());
        }
    }

    /**
     * An empty weight map, used both for New Layer and for the parse-failure fallback.
     */
    static HandRange blankRange() {
        return HandTypes.fromWeights(new WeightMapBuilder().build());
    }

    /**
     * Default settings for a fresh layer: the value 100 and a card rule whose two parts are both
     * empty.
     */
    static LayerConfig newLayer() {
        return new LayerConfig(100, new CardRule(Maybe.empty(),
                Maybe.empty()));
    }

    /**
     * Shows the board text followed by the dead text in one label, each only if CardDeck.parseMask
     * accepts it, and with no separator. The parsed mask is discarded, since only validity matters
     * here; if neither parses, just the caption and the glue are added.
     */
    private static JPanel createHeader(String board, String dead) {
        JPanel header = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 10);
        constraints.anchor = GridBagConstraints.WEST;
        header.add(new JLabel("Board/Dead cards:"), constraints);

        StringBuilder boardDead = new StringBuilder();
        try {
            CardDeck.parseMask(board);
            boardDead.append(board);
        } catch (HandParseException e) {
            // not shown when invalid
        }
        try {
            CardDeck.parseMask(dead);
            boardDead.append(dead);
        } catch (HandParseException e) {
            // not shown when invalid
        }

        if (boardDead.length() > 0) {
            constraints.gridx += 1;
            header.add(new JLabel(boardDead.toString()), constraints);
        }

        constraints.gridx += 1;
        constraints.weightx = 1.0;
        // Glue takes the spare width so the labels stay at the left.
        header.add(Box.createHorizontalGlue(), constraints);
        return header;
    }

    /**
     * ORs the two masks, so a card in both board and dead counts once. Text that fails to parse
     * adds nothing instead of aborting; for example, a valid board with bad dead text gives the
     * board mask alone.
     */
    private static long parseCards(String board, String dead) {
        long cardMask = 0L;

        try {
            cardMask |= CardDeck.parseMask(board);
        } catch (HandParseException e1) {
            // invalid cards are ignored
        }
        try {
            cardMask |= CardDeck.parseMask(dead);
        } catch (HandParseException e1) {
            // invalid cards are ignored
        }

        return cardMask;
    }

    /**
     * Builds one tab: the grid on the left spans two rows, the selector and settings panels are
     * stacked to its right, and the range panel runs across the bottom. The grid notifies the
     * settings panel, which notifies the range panel, and the range panel is in the stats list
     * before the range is highlighted at the end, so all listeners are in place by then.
     */
    void addLayer(LayerConfig layerConfig, HandRange range) {
        JPanel layerPane = new JPanel(new GridBagLayout());
        {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridheight = 2;

            // Layer span
            final RangeGridPanel layer = new RangeGridPanel();
            layerPane.add(layer.getPanel(), constraints);

            constraints.gridx += 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;

            // Layer selector
            // Choose N% of hands or $top of $rank (suited/off-suit/anysuit)
            layerPane.add(createSelectorPanel(layer), constraints);
            constraints.gridy += 1;

            // Settings for layer
            final LayerSettingsPanel settings = new LayerSettingsPanel(layerConfig);
            layer.addListener(settings);
            layerPane.add(settings.getPanel(), constraints);

            constraints.gridx = 0;
            constraints.gridy += 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            // Shows range for current layer
            final LayerRangePanel rangePanel = new LayerRangePanel(this.cardMask);
            settings.addListener(rangePanel);
            // when selection-changed => update range-list (several layers).
            layerList.addSelection(rangePanel);
            layerPane.add(rangePanel.getPanel(), constraints);

            // map tab panel => range panel
            layerCount++;
            // Adding the tab fires componentAdded on the DeleteButtonEnabler.
            layerTabs.add("Layer " + layerCount, layerPane);
            // Selecting the new tab makes it the one Delete Layer acts on.
            layerTabs.setSelectedComponent(layerPane);
            panelLayers.put(layerPane, rangePanel);
            layer.highlightRange(range);
        }
    }

    /**
     * Builds the controls that edit the given grid: a hand-group combo box with a percentage range
     * slider, a hand-type combo box with a Select button, and Select all and Clear all. Every
     * listener gets this layer's grid, so the controls only change their own tab.
     */
    private JPanel createSelectorPanel(final RangeGridPanel layer) {
        // Layer selector
        // Choose N% of hands or $top of $rank (suited/off-suit/anysuit)
        JPanel selectorPanel = new JPanel();
        selectorPanel.setBorder(new EtchedBorder());
        selectorPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        selectorPanel.add(new HeaderLabel("Layer Selectors"), constraints);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(15, 0, 0, 0);

        // th_% - th_% select of ($rank)
        constraints.gridy += 1;
        constraints.gridwidth = 3;

        {
            JPanel percentPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c2 = new GridBagConstraints();
            c2.gridx = 0;
            c2.gridy = 0;

            percentPanel.add(new JLabel("Select % of hands"), c2);
            // Named hand groups
            Map<String, String> handNames = buildHandNames();
            // Short names are sorted so the combo box lists them alphabetically; the map turns a
            // chosen short name back into the key used in the selection text.
            List<String> handList = new ArrayList<String>(handNames.keySet());
            Collections.sort(handList);
            c2.gridx += 1;
            final JComboBox rankSelector = new JComboBox(handList.toArray(new Object[handList.size()]));
            percentPanel.add(rankSelector);

            // input box / range-slider % hands for each rank selector
            final RangeSlider rs = new RangeSlider();

            c2.gridy += 1;
            c2.gridx = 0;
            final JLabel percentLabel = new JLabel("n/a");
            percentPanel.add(percentLabel, c2);
            c2.gridx += 1;
            c2.gridwidth = GridBagConstraints.REMAINDER;
            // The slider spans 1 to 100 and starts at 1 to 50, but the label reads n/a until the
            // first change, when it would show top 50%.
            rs.setMinimum(1);
            rs.setMaximum(100);
            rs.setValue(1);
            rs.setUpperValue(50);
            percentPanel.add(rs, c2);
            rs.addChangeListener(new SliderLabelListener(this, rs, percentLabel));

            RangeChoiceListener rcl = new RangeChoiceListener(this, rs, handNames, rankSelector, layer);
            rankSelector.addActionListener(rcl);
            // The combo box and the slider both drive the same RangeChoiceListener, so changing
            // either one reselects the grid from the current group and percentages.
            rs.addChangeListener(new ChainListener(this, rcl));

            selectorPanel.add(percentPanel, constraints);
        }

        // [Select]
        constraints.gridy += 1;
        constraints.gridwidth = 1;
        JButton applyRank = new JButton("Select");
        selectorPanel.add(applyRank, constraints);

        // Gives 28 entries: three type items, then "any X" and "any X high" for ace down to 3,
        // then "any 2". SelectListener parses these strings, so new items must keep the "any word
        // [high]" form, with the first character of the word used as the rank.
        List<String> handRanks = new ArrayList<String>();
        handRanks.add("any pair");
        handRanks.add("any suited");
        handRanks.add("any off-suit");
        for (String rank : Arrays.asList("ace", "king", "queen",
                "jack", "ten", "9", "8", "7", "6", "5", "4", "3")) {
            handRanks.add("any " + rank);
            handRanks.add("any " + rank + " high");
        }
        handRanks.add("any 2");
        constraints.gridx += 1;
        final JComboBox rankSelector = new JComboBox(handRanks.toArray(new Object[handRanks.size()]));
        selectorPanel.add(rankSelector, constraints);
        constraints.gridx += 1;
        applyRank.addActionListener(new SelectListener(this, rankSelector, layer));

        // Manually [Select All] or [Clear All]
        constraints.gridx = 0;
        constraints.gridy += 1;
        JButton selectAll = new JButton("Select all");
        selectAll.addActionListener(new SelectAllListener(this, layer));
        selectorPanel.add(selectAll, constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx += 1;
        JButton clearAll = new JButton("Clear all");
        selectorPanel.add(clearAll, constraints);
        clearAll.addActionListener(new ClearAllListener(this, layer));

        return selectorPanel;
    }

    /**
     * Reads the rankings from the shared HandParser context and maps each ranking's short name to
     * its key; if two keys share a short name, the one put later wins.
     */
    private static Map<String, String> buildHandNames() {
        Map<String, String> m = new HashMap<String, String>();
        CsvWriter2 csv = (CsvWriter2) HandParser.INSTANCE.getContext().getRankings().get();
        for (String key : (Collection<String>) csv.getNames()) {
            String shortName = csv.getRanking(key).get().getName();
            m.put(shortName, key);
        }
        return m;
    }
}
