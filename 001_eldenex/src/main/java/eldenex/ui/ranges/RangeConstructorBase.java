/*
 * Builds the body of the range-constructor dialog and keeps its three range tables, the combined
 * range text and the background stats in step. The constructor lays out the form, parses the
 * holder's text into the main, required and excluded tables, records the board and dead cards as
 * usedMask, and wires the button and selection listeners. Subclasses supply the range sources and
 * the Game. createPanel must be called once the subclass is constructed: it builds the source
 * tabs, creates the stats updater and runs the first refresh. Every listener that edits a table
 * ends by calling refresh, which rebuilds the combined text and enqueues new stats work.
 */
package eldenex.ui.ranges;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.HandParseException;
import eldenex.util.ButtonState;
import eldenex.util.KeyValue;
import eldenex.ui.app.TextHolder;

abstract class RangeConstructorBase {
    private JPanel root;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonBar;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private JPanel columns;
    /**
     * Read-only text of the combined range; refresh writes it and the OK listener copies it into
     * holder.
     */
    JTextField combinedField;
    /**
     * Package-visible, like the radios and tables below, so the listener classes can read and
     * change it.
     */
    JButton removeButton;
    JRadioButton mainRadio;
    JRadioButton excludedRadio;
    JRadioButton requiredRadio;
    private JPanel statsPanel;
    private JPanel rightButtonPanel;
    private JPanel tablesPanel;
    private JTextField statsField;
    private JButton clearAllButton;
    JTable mainTable;
    private JScrollPane mainScroll;
    private JScrollPane requiredScroll;
    JTable requiredTable;
    private JScrollPane excludedScroll;
    JTable excludedTable;
    private JPanel infoPanel;

    /**
     * Created in createPanel rather than the constructor, so it stays null until then; refresh and
     * the OK and Cancel listeners dereference it.
     */
    RangeStatsUpdater updater;
    final JDialog dialog;
    /**
     * Source of the starting range text, parsed in the constructor, and destination of the
     * combined text when OK is pressed.
     */
    final TextHolder holder;

    /**
     * OR of every board and dead card mask; the updater strips these cards from the ranges and
     * from the hand total.
     */
    private long usedMask;
    /**
     * How many cards make up one hand when the updater counts all possible hands.
     */
    private final int cardsToDraw;

    /**
     * buildPanel casts each entry to RangeSource; this list becomes the General entry in
     * buildTabs.
     */
    protected abstract List generalSources();
    /**
     * Each entry is a KeyValue whose key is a tab title and whose value is a list of RangeSource;
     * buildTabs places these before General.
     */
    protected abstract List tabSources();
    /**
     * Parses every range that the stats updater evaluates.
     */
    protected abstract Game game();


    RangeConstructorBase(final JDialog dialog, TextHolder holder, final JTextField boardCards, final JTextField deadCards, int cardsToDraw) {
        // form layout
        root = new JPanel();
        // Root grid rows, top to bottom: the info line, the source and table columns, a separator,
        // the combined and stats fields, and the OK/Cancel bar.
        root.setLayout(new GridLayoutManager(5, 1, new Insets(10, 10, 10, 10), -1, -1));
        buttonBar = new JPanel();
        buttonBar.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        root.add(buttonBar, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        JPanel okCancelPanel = new JPanel();
        // The extra true argument makes both columns the same width, so OK and Cancel come out the
        // same size.
        okCancelPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        buttonBar.add(okCancelPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        okCancelPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        okButton = new JButton();
        okButton.setText("OK");
        okCancelPanel.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        Spacer buttonBarSpacer = new Spacer();
        // The spacer in column 0 wants to grow, which pushes OK and Cancel to the right edge.
        buttonBar.add(buttonBarSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        columns = new JPanel();
        // Three columns: range sources on the left, a vertical separator, and the tables with
        // their buttons on the right.
        columns.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        root.add(columns, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout(0, 0));
        columns.add(leftPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        rightPanel = new JPanel();
        rightPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        columns.add(rightPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        rightButtonPanel = new JPanel();
        rightButtonPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        rightPanel.add(rightButtonPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        removeButton = new JButton();
        // Stays disabled until SelectionChangeListener sees a selected row in some table.
        removeButton.setEnabled(false);
        removeButton.setText("Remove Selected");
        rightButtonPanel.add(removeButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        Spacer rightButtonSpacer = new Spacer();
        rightButtonPanel.add(rightButtonSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        clearAllButton = new JButton();
        clearAllButton.setText("Clear All");
        rightButtonPanel.add(clearAllButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        tablesPanel = new JPanel();
        tablesPanel.setLayout(new GridBagLayout());
        // The table area has a minimum size of 300x250 and a preferred size of 400x350.
        rightPanel.add(tablesPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(300, 250), new Dimension(400, 350), null, 0, false));

        // tablesPanel is a grid bag with the radios in column 0 and the table scroll panes in
        // column 1; rows 0, 1 and 2 are main, required and excluded.
        excludedRadio = new JRadioButton();
        excludedRadio.setText("<html>Excluded<br>ranges</html>");
        GridBagConstraints excludedRadioLayout = new GridBagConstraints();
        excludedRadioLayout.gridx = 0;
        excludedRadioLayout.gridy = 2;
        excludedRadioLayout.anchor = GridBagConstraints.WEST;
        tablesPanel.add(excludedRadio, excludedRadioLayout);

        mainScroll = new JScrollPane();
        GridBagConstraints mainScrollLayout = new GridBagConstraints();
        mainScrollLayout.gridx = 1;
        mainScrollLayout.gridy = 0;
        mainScrollLayout.weightx = 1.0;
        // Main gets weighty 0.5 against 0.25 for each of the other two, so it takes half of any
        // extra height.
        mainScrollLayout.weighty = 0.5;
        mainScrollLayout.fill = GridBagConstraints.BOTH;
        tablesPanel.add(mainScroll, mainScrollLayout);
        mainTable = new JTable();
        mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        mainTable.setEnabled(true);
        mainScroll.setViewportView(mainTable);

        mainRadio = new JRadioButton();
        mainRadio.setHideActionText(false);
        // Main starts selected, so Add puts ranges into the main table until the user picks
        // another radio.
        mainRadio.setSelected(true);
        mainRadio.setText("<html>Main<br>ranges</html>");
        GridBagConstraints mainRadioLayout = new GridBagConstraints();
        mainRadioLayout.gridx = 0;
        mainRadioLayout.gridy = 0;
        mainRadioLayout.anchor = GridBagConstraints.WEST;
        tablesPanel.add(mainRadio, mainRadioLayout);

        requiredScroll = new JScrollPane();
        GridBagConstraints requiredScrollLayout = new GridBagConstraints();
        requiredScrollLayout.gridx = 1;
        requiredScrollLayout.gridy = 1;
        requiredScrollLayout.weightx = 1.0;
        requiredScrollLayout.weighty = 0.25;
        requiredScrollLayout.fill = GridBagConstraints.BOTH;
        tablesPanel.add(requiredScroll, requiredScrollLayout);
        requiredTable = new JTable();
        requiredTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        requiredTable.setEnabled(true);
        requiredScroll.setViewportView(requiredTable);

        requiredRadio = new JRadioButton();
        requiredRadio.setText("<html>Required<br>ranges</html>");
        GridBagConstraints requiredRadioLayout = new GridBagConstraints();
        requiredRadioLayout.gridx = 0;
        requiredRadioLayout.gridy = 1;
        requiredRadioLayout.anchor = GridBagConstraints.WEST;
        tablesPanel.add(requiredRadio, requiredRadioLayout);

        excludedScroll = new JScrollPane();
        GridBagConstraints excludedScrollLayout = new GridBagConstraints();
        excludedScrollLayout.gridx = 1;
        excludedScrollLayout.gridy = 2;
        excludedScrollLayout.weightx = 1.0;
        excludedScrollLayout.weighty = 0.25;
        excludedScrollLayout.fill = GridBagConstraints.BOTH;
        tablesPanel.add(excludedScroll, excludedScrollLayout);
        excludedTable = new JTable();
        excludedTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        excludedTable.setEnabled(true);
        excludedScroll.setViewportView(excludedTable);

        JSeparator columnSeparator = new JSeparator();
        columnSeparator.setOrientation(SwingConstants.VERTICAL);
        columns.add(columnSeparator, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));

        statsPanel = new JPanel();
        statsPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        root.add(statsPanel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        JLabel combinedLabel = new JLabel();
        combinedLabel.setText("Combined Range");
        statsPanel.add(combinedLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        combinedField = new JTextField();
        // Read-only because only refresh writes it.
        combinedField.setEditable(false);
        statsPanel.add(combinedField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        JLabel statsLabel = new JLabel();
        statsLabel.setText("Range Stats");
        statsPanel.add(statsLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        statsField = new JTextField();
        statsField.setEditable(false);
        statsPanel.add(statsField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));

        JSeparator statsSeparator = new JSeparator();
        root.add(statsSeparator, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        infoPanel = new JPanel();
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        root.add(infoPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        JLabel infoLabel = new JLabel();
        // A one-space label gives the info row some height even when no board or dead line is
        // added.
        infoLabel.setText(" ");
        infoPanel.add(infoLabel);

        // Grouping the radios lets only one be selected at a time, which is how AddRangeListener
        // picks its target table.
        ButtonGroup rangeGroup = new ButtonGroup();
        rangeGroup.add(excludedRadio);
        rangeGroup.add(excludedRadio);
        rangeGroup.add(mainRadio);
        rangeGroup.add(excludedRadio);
        rangeGroup.add(requiredRadio);
        rangeGroup.add(mainRadio);
        rangeGroup.add(excludedRadio);

        this.dialog = dialog;
        this.holder = holder;
        // infoPanel must already exist here, because initUsedCards may add a label to it.
        initUsedCards(boardCards, deadCards);

        okButton.addActionListener(new OkButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));

        removeButton.addActionListener(new RemoveButtonListener(this));
        clearAllButton.addActionListener(new ClearAllButtonListener(this));

        // Parses the holder's current text; getButton, getBusyText and getIdleText supply the
        // main, required and excluded lists, the same order that refresh passes to ButtonState.
        ButtonState rangeData = RangeParser.parse(holder.getText());
        mainTable.setModel(new RangeTableModel("% of combined", (List) rangeData.getButton()));
        requiredTable.setModel(new RangeTableModel("% of main accepted", (List) rangeData.getBusyText()));
        excludedTable.setModel(new RangeTableModel("% of main excluded", (List) rangeData.getIdleText()));

        // One listener serves all three tables on both row and column selection, since it rechecks
        // every table on each event.
        SelectionChangeListener selectionChangeListener = new SelectionChangeListener(this);
        for (JTable table : (List<JTable>)getTables()) {
            table.getSelectionModel().addListSelectionListener(selectionChangeListener);
            table.getColumnModel().getSelectionModel().addListSelectionListener(selectionChangeListener);
        }

        this.cardsToDraw = cardsToDraw;
    }


    /**
     * A null field or a parse failure leaves that mask array empty, so those cards are neither
     * shown nor excluded. With both fields parsed, the info line reads Board: and the board text,
     * four spaces, then Dead: and the dead text.
     */
    private void initUsedCards(final JTextField boardCards, final JTextField deadCards) {
        long[] boardMask = new long[0];
        long[] deadMask = new long[0];

        StringBuilder info = new StringBuilder();
        if (boardCards != null) {
            try {
                // The Board part is added only when at least one card parsed.
                if ((boardMask = CardDeck.parseCards(boardCards.getText())).length > 0) {
                    info.append("Board: ").append(boardCards.getText().trim());
                }
            } catch (HandParseException e1) {
                // unparsable cards are left out of the mask
            }
        }
        try {
            if (deadCards != null && (deadMask = CardDeck.parseCards(deadCards.getText())).length > 0) {
                if (info.length() > 0) {
                    // Four spaces separate the Dead part from a Board part that comes before it.
                    info.append("    ");
                }
                info.append("Dead: ").append(deadCards.getText().trim());
            }
        } catch (HandParseException e1) {
            // unparsable cards are left out of the mask
        }
        if (info.length() > 0) {
            infoPanel.add(new JLabel(info.toString()));
        }

        usedMask = 0;
        // usedMask is rebuilt from zero as the OR of every mask in both arrays.
        for (long[] masks : Arrays.asList(boardMask, deadMask)) {
            for (long cardMask : masks) {
                usedMask |= cardMask;
            }
        }
    }


    /**
     * Rebuilds the combined range text from the current rows of the three tables, shows Working...
     * in the stats field, refreshes each model's rows, and hands a RangeGroup to the updater,
     * which later fills in the stats line and the per-row percentages. This must not run before
     * createPanel, because updater is null until then.
     */
    final void refresh() {
        RangeTableModel mainModel = (RangeTableModel)mainTable.getModel();
        RangeTableModel requiredModel = (RangeTableModel)requiredTable.getModel();
        RangeTableModel excludedModel = (RangeTableModel)excludedTable.getModel();

        // ButtonState takes main, required and excluded in that order, the same order
        // RangeParser.parse returned them in the constructor.
        String combined = RangeParser.format(new ButtonState(mainModel.getRanges(), requiredModel.getRanges(), excludedModel.getRanges()));
        combinedField.setText(combined);
        statsField.setText("Working...");

        for (JTable table : (List<JTable>)getTables()) {
            ((RangeTableModel)table.getModel()).refreshRows();
        }

        // The group's name is the combined text; RangeStatsUpdater parses that name and returns a
        // group whose name is the stats line.
        updater.enqueue(new RangeGroup(combined, ((RangeTableModel)mainTable.getModel()).getRanges(), ((RangeTableModel)requiredTable.getModel()).getRanges(), ((RangeTableModel)excludedTable.getModel()).getRanges()));
    }


    /**
     * Gathers the subclass tab sources, then a General entry built from generalSources, and puts
     * them in the left panel. With no tab sources the General panel goes in directly; otherwise
     * each entry becomes a tab titled by its key.
     */
    private void buildTabs() {
        List sourceGroups = new ArrayList();
        for (KeyValue source : (List<KeyValue>)tabSources()) {
            sourceGroups.add(source);
        }
        sourceGroups.add(new KeyValue("General", generalSources()));
        leftPanel.setLayout(new BorderLayout());
        if (sourceGroups.size() == 0) {
            throw new InternalError();
        }
        if (sourceGroups.size() == 1) {
            // Only the General entry is present here, so no tab pane is needed.
            leftPanel.add(buildPanel((List) ((KeyValue) sourceGroups.get(0)).getValue()), BorderLayout.CENTER);
        }
        else {
            JTabbedPane tabPane = new JTabbedPane();
            for (KeyValue source : (List<KeyValue>)sourceGroups) {
                tabPane.add((String) source.getKey(), buildPanel((List) source.getValue()));
            }
            leftPanel.add(tabPane, BorderLayout.CENTER);
        }
    }


    /**
     * Lays out one row per source: its hand components on the left, which take the extra width,
     * and an Add button on the right that sends the source's range to the selected table. A
     * full-width separator row comes before every source except the first. sourceGroupIndex counts
     * rows including separators, so three sources use rows 0, 2 and 4, with separators in rows 1
     * and 3.
     */
    private JScrollPane buildPanel(final List rangeSources) {
        JPanel innerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints sourceLayout = new GridBagConstraints();
        int sourceGroupIndex = 0;
        for (RangeSource source : (List<RangeSource>)rangeSources) {
            if (sourceGroupIndex > 0) {
                sourceLayout.gridx = 0;
                sourceLayout.gridy = sourceGroupIndex;
                // The constraints object is reused, so this gridwidth of 2 and the horizontal fill
                // are reset right after the separator is added.
                sourceLayout.gridwidth = 2;
                sourceLayout.fill = GridBagConstraints.HORIZONTAL;
                innerPanel.add(new JSeparator(), sourceLayout);
                sourceGroupIndex++;
            }
            sourceLayout.gridwidth = 1;
            sourceLayout.fill = GridBagConstraints.NONE;

            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            for (JComponent component : (List<JComponent>)source.getHands()) {
                panel.add(component);
            }

            sourceLayout.anchor = GridBagConstraints.NORTHWEST;
            sourceLayout.gridy = sourceGroupIndex;
            sourceLayout.gridx = 0;
            sourceLayout.weightx = 1;
            innerPanel.add(panel, sourceLayout);

            JButton addButton = new JButton("Add->");
            addButton.addActionListener(new AddRangeListener(this, source));

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(addButton);

            sourceLayout.anchor = GridBagConstraints.NORTHEAST;
            sourceLayout.gridy = sourceGroupIndex;
            sourceLayout.gridx = 1;
            sourceLayout.weightx = 0;
            innerPanel.add(buttonPanel, sourceLayout);
            sourceGroupIndex++;
        }
        // The closing glue gets weighty 1 and takes the spare height, so the north-anchored source
        // rows stay at the top.
        sourceLayout.weighty = 1;
        sourceLayout.weightx = 0;
        sourceLayout.fill = GridBagConstraints.VERTICAL;
        innerPanel.add(Box.createVerticalGlue(), sourceLayout);

        JScrollPane scroll = new JScrollPane(innerPanel);
        // The width is the content's preferred width plus 50, and the height is 100.
        scroll.setPreferredSize(new Dimension((int)innerPanel.getPreferredSize().getWidth() + 50, 100));
        return scroll;
    }


    /**
     * Returns a new fixed-size list on each call, in the order main, required, excluded.
     */
    final List getTables() {
        return Arrays.asList(mainTable, requiredTable, excludedTable);
    }


    /**
     * Runs after the subclass constructor, so tabSources() and game() see the subclass fields.
     */
    public final JPanel createPanel() {
        buildTabs();
        // The updater captures the three models, game(), usedMask and cardsToDraw; it has to exist
        // before the refresh below enqueues work to it.
        this.updater = new RangeStatsUpdater(statsField, (RangeTableModel)mainTable.getModel(), (RangeTableModel)requiredTable.getModel(), (RangeTableModel)excludedTable.getModel(), game(), usedMask, cardsToDraw);

        refresh();
        return root;
    }
}
