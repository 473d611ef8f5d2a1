/*
 * Builds a panel for choosing a poker hand range on a 13 by 13 grid of starting hands, seeded from
 * a TextHolder and written back to it. The constructor lays out the form, builds the cells,
 * selects those contained in the holder's current text and fills the read-only range field, then
 * wires up the listener classes, which reach back into the package-visible fields. Those listeners
 * share selection, cells, selecting, shiftDown and dragStart. setCellSelected is the one place
 * that changes a cell's colour and its selection entry, and updateRangeField turns the selection
 * into text through HandParser.
 */
package eldenex.ui.ranges;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;

import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.ui.app.TextHolder;

public final class HandRangeDialog {
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JPanel handGrid;
    /**
     * Reset by the clear button and read by its own change listener; the default JSlider range is
     * 0 to 100, labelled every 50.
     */
    JSlider percentSlider;
    /**
     * Holds the formatted selection, a percent such as 15%, or an empty string; OK copies it
     * verbatim to the model.
     */
    JTextField rangeField;
    private JButton clearButton;
    private JPanel controlsPanel;
    private JPanel hintPanel;
    private JPanel clearPanel;
    private JPanel percentPanel;
    private JPanel centerPanel;

    /**
     * Source of the initial range text and receiver of the result on OK.
     */
    final TextHolder model;
    /**
     * Maps each cell key to a Boolean; buildGrid puts an entry for every cell, so a lookup by a
     * cell key never returns null.
     */
    final Map selection = new HashMap();
    /**
     * The 169 HandCell panels in row-major order, starting top-left.
     */
    final Collection cells = new ArrayList();
    // if we're selecting hands or deselecting them.
    boolean selecting = true;
    // if shift is being held
    boolean shiftDown = true;
    // points of the mousedown for rectangular selection
    Point dragStart = null;

    /**
     * Upper-cased syntax name passed to every HandParser call; only "CLASSIC" selects the plain
     * suffix style in buildGrid.
     */
    final String variant;
    /**
     * Host window that OK and Cancel dispose.
     */
    final JDialog dialog;

    /**
     * Ranks from highest to lowest; the index doubles as grid row and column, so higher ranks sit
     * top-left. A fresh array is returned on every call.
     */
    private static String[] getRanks() {
        return new String[] { "A", "K", "Q", "J", "T", "9", "8", "7", "6", "5", "4",
                "3", "2" };
    }

    /**
     * Only reachable through createPanel.
     */
    private HandRangeDialog(final JDialog dialog, TextHolder model, final String syntax) {
        // build the form layout
        mainPanel = new JPanel();
        // Four rows: the controls at row 0, a separator at 1, the buttons at 2 and a vertical
        // spacer at 3 that takes extra height; column 1 holds only a horizontal spacer.
        mainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(10, 10, 10, 10), -1, -1));
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(buttonPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        // This growing spacer in column 0 pushes OK and Cancel to the right edge.
        buttonPanel.add(new Spacer(), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final JPanel okCancelPanel = new JPanel();
        // The first trailing true makes both buttons the same width.
        okCancelPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        buttonPanel.add(okCancelPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        okButton = new JButton();
        okButton.setText("OK");
        okCancelPanel.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        okCancelPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(centerPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        controlsPanel = new JPanel();
        controlsPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        centerPanel.add(controlsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 2, false));
        hintPanel = new JPanel();
        hintPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        controlsPanel.add(hintPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        // The hand grid sits in column 0 with a growing spacer beside it, so the grid keeps its
        // packed width and stays left-aligned.
        final JPanel gridHolder = new JPanel();
        gridHolder.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        hintPanel.add(gridHolder, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        handGrid = new JPanel();
        // Placeholder layout; buildGrid replaces it with a GridBagLayout before any cells are
        // added.
        handGrid.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        gridHolder.add(handGrid, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        gridHolder.add(new Spacer(), new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        final JLabel dragHint = new JLabel();
        dragHint.setFont(new Font(dragHint.getFont().getName(), Font.ITALIC, dragHint.getFont().getSize()));
        dragHint.setText("Drag  to select/deselect hands.");
        hintPanel.add(dragHint, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel shiftHint = new JLabel();
        shiftHint.setFont(new Font(shiftHint.getFont().getName(), Font.ITALIC, shiftHint.getFont().getSize()));
        shiftHint.setText("Hold down shift for rectangular selection");
        hintPanel.add(shiftHint, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        clearPanel = new JPanel();
        clearPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        controlsPanel.add(clearPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        clearPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        clearButton = new JButton();
        clearButton.setText("Clear All Hands");
        clearPanel.add(clearButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        percentPanel = new JPanel();
        percentPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        controlsPanel.add(percentPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        percentSlider = new JSlider();
        percentSlider.setMajorTickSpacing(50);
        percentSlider.setMinorTickSpacing(5);
        percentSlider.setPaintLabels(true);
        percentSlider.setPaintTicks(false);
        // Set before the change listener is attached, so no slider event handling runs during
        // construction.
        percentSlider.setValue(0);
        percentPanel.add(percentSlider, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel rangeLabel = new JLabel();
        rangeLabel.setText("Range String:");
        percentPanel.add(rangeLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rangeField = new JTextField();
        // Not editable, so its text changes only through updateRangeField or the slider listener.
        rangeField.setEditable(false);
        // Preferred width of 150 pixels; -1 leaves the height to the component.
        percentPanel.add(rangeField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        final JPanel percentLabelPanel = new JPanel();
        percentLabelPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        percentPanel.add(percentLabelPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        final JLabel percentLabel = new JLabel();
        percentLabel.setText("Percent of Hands:");
        percentLabelPanel.add(percentLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        mainPanel.add(new JSeparator(), new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        mainPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        mainPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        this.dialog = dialog;
        this.model = model;
        // Uppercased so isClassic matches "CLASSIC" whatever the case of syntax.
        this.variant = syntax.toUpperCase();
        // Order matters: variant must be set before buildGrid because each HandCell parses its key
        // with it, and the cells must exist before applyRange marks them.
        buildGrid();
        applyRange(model.getText());
        // Shows the selection in the parser's formatted form rather than the holder's raw text.
        updateRangeField();

        okButton.addActionListener(new OkListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        percentSlider.addChangeListener(new PercentSliderListener(this));
        handGrid.addMouseListener(new GridMouseListener(this));
        handGrid.addMouseMotionListener(new DragSelectListener(this));
        clearButton.addActionListener(new ClearListener(this));
    }

    /**
     * Parses the whole text as one range and marks each cell by whether its hand lies inside it.
     * If parsing fails nothing is marked, so every cell stays unselected from buildGrid.
     */
    private void applyRange(final String text) {
        HandRange range;
        try {
            // The text goes in as a one-element array and only the first parsed range is used.
            range = (HandRange)HandParser.INSTANCE.parse(variant, new String[] { text } ).get(0);
            Iterator iter = cells.iterator();
            while (iter.hasNext()) {
                HandCell cell = (HandCell) iter.next();
                HandRange hand = cell.getHand();
                setCellSelected(cell, hand.isContainedIn(range));
            }
        } catch (HandParseException e) {
            return;
        }
    }

    /**
     * Joins the keys of the selected cells with commas in HashMap order, then parses and
     * re-formats that list so the field shows the parser's form. For example, selecting the
     * classic AKs and AKo cells gives "AKs,AKo" or "AKo,AKs" before formatting. An empty selection
     * skips the parser and yields an empty field.
     */
    final void updateRangeField() {
        StringBuilder newRange = new StringBuilder();
        Iterator iter = selection.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // Unselected cells keep their entry with false, so the value must be checked, not just
            // the key's presence.
            if ((Boolean) selection.get(key)) {
                if (newRange.length() > 0) {
                    newRange.append(",");
                }
                newRange.append(key);
            }
        }
        String handString = newRange.toString();

        // simplify if we can
        if (handString.length() > 0) {
            try {
                List hands = HandParser.INSTANCE.parse(variant,
                        new String[] { handString });
                handString = HandParser.INSTANCE.format(variant, (HandRange)hands.get(0));
            } catch (HandParseException e) {
                // Every key was already parsed when its cell was built, so a failure here is
                // treated as an internal error.
                throw new InternalError("error simplifying range");
            }
        }

        rangeField.setText(handString);
    }

    private void buildGrid() {
        // Each cell is placed at its (col, row) with no fill or weight, so cells keep their
        // preferred size.
        handGrid.setLayout(new GridBagLayout());
        int row = -1;
        String[] rowRanks;
        int rowCount;
        int rowIndex;
        // Both loops call getRanks, so rows and columns share the same order; row and col mirror
        // the loop indexes.
        for (rowRanks = getRanks(), rowCount = rowRanks.length, rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            String rowStr = rowRanks[rowIndex];
            ++row;
            int col = -1;
            String[] colRanks;
            int colCount;
            int colIndex;
            for (colRanks = getRanks(), colCount = colRanks.length, colIndex = 0; colIndex < colCount; ++colIndex) {
                String colStr = colRanks[colIndex];

                ++col;

                String suffix1, suffix2;
                // The diagonal holds pairs, cells below it (row > col) offsuit hands and cells
                // above it suited hands. Example: row 1 (K), col 0 (A) gives classic AKo or AxKy
                // in the other style; row 0, col 1 gives AKs or AxKx. Pairs get a trailing space,
                // so classic row 0, col 0 is "AA " and the other style "A A ".
                if (row == col) {
                    // pairs
                    suffix1 = isClassic() ? "" : " ";
                    suffix2 = " ";
                } else if (row > col) {
                    // offsuit
                    if (isClassic()) {
                        suffix1 = "";
                        suffix2 = "o";
                    } else {
                        suffix1 = "x";
                        suffix2 = "y";
                    }
                } else {
                    // suited
                    if (isClassic()) {
                        suffix1 = "";
                        suffix2 = "s";
                    } else {
                        suffix1 = "x";
                        suffix2 = "x";
                    }
                }

                final String key;
                // Always puts the rank with the smaller index, the higher rank, first.
                if (row < col) {
                    key = rowStr + suffix1 + colStr + suffix2;
                } else {
                    key = colStr + suffix1 + rowStr + suffix2;
                }
                final HandCell cell = new HandCell(this, key);
                cells.add(cell);

                // Seeds the selection entry so every key is present before any mouse handler
                // unboxes it.
                setCellSelected(cell, false);

                // Grid column and row come straight from col and row, matching the key scheme
                // above.
                handGrid.add(cell, new GridBagConstraints(col, row,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0, 0));
            }
        }
    }

    /**
     * An exact comparison is enough because variant was upper-cased in the constructor.
     */
    private boolean isClassic() {
        return variant.equals("CLASSIC");
    }

    /**
     * Keeps the colour and the selection map in step; it does not refresh the range field, so
     * callers run updateRangeField themselves when a change is complete.
     */
    final void setCellSelected(final HandCell cell, final boolean selected) {
        cell.setBackground(selected ? Color.GREEN : Color.LIGHT_GRAY);
        selection.put(cell.getKey(), selected);
    }

    /**
     * Builds the dialog state and returns only its root panel; the instance stays reachable
     * through the listeners registered on that panel's components.
     */
    static JPanel createPanel(final JDialog dialog, final TextHolder model, final String syntax) {
        return new HandRangeDialog(dialog, model, syntax).mainPanel;
    }
}
