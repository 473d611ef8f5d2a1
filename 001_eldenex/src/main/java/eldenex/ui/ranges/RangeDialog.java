/*
 * Builds a Swing form with five selectable lists of hand patterns, a read-only combined-range
 * field and OK, Cancel and Clear buttons. The private constructor lays out nested panels with
 * GridLayoutManager, then wires listeners that share state through the package-private fields.
 * Selecting entries makes SelectionListener rewrite combinedField, and Clear deselects every list.
 * OK copies the field into textHolder and disposes the dialog, while Cancel only disposes it.
 * create returns only the root panel; the JDialog it is given is stored for disposal and is not
 * filled here.
 */
package eldenex.ui.ranges;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import eldenex.ui.app.TextHolder;

/**
 * Layout fields are assigned only in the constructor. The package-private fields are what the
 * listener classes read and write.
 */
public final class RangeDialog {
    private JPanel rootPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton clearButton;
    private JPanel buttonPanel;
    private JList pairsList;
    private JList rundownsList;
    private JList oneGapsList;
    private JList twoGapsList;
    /**
     * SelectionListener writes this field and OkListener2 reads it, so its text is the range that
     * OK commits.
     */
    JTextField combinedField;
    private JList doubleGapsList;
    private JPanel centerPanel;
    private JPanel listsPanel;
    private JPanel contentPanel;
    private JPanel combinedPanel;
    private JPanel clearPanel;

    /**
     * Receives the combined text only when OK is pressed.
     */
    final TextHolder textHolder;
    /**
     * Disposed by both OK and Cancel.
     */
    final JDialog dialog;

    /**
     * Holds the five lists in column order, left to right. SelectionListener joins selections in
     * this order, so pair entries always come before rundowns and gap patterns in the combined
     * text.
     */
    final Collection lists;

    /**
     * Private, so instances exist only through create. Every listener wired at the end keeps a
     * reference to this instance.
     */
    private RangeDialog(final JDialog dialog, final TextHolder textHolder) {
        // build the form
        rootPanel = new JPanel();
        // Two rows, one column and a 10-pixel margin: row 0 gets the center content and row 1 the
        // buttons.
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
        buttonPanel = new JPanel();
        // The spacer in column 0 wants to grow, so it takes the spare width and pushes OK and
        // Cancel to the right.
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(buttonPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        Spacer buttonSpacer = new Spacer();
        buttonPanel.add(buttonSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        JPanel okCancelPanel = new JPanel();
        // The extra flags make both columns the same width horizontally but not vertically, so OK
        // and Cancel share one width.
        okCancelPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        buttonPanel.add(okCancelPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        okButton = new JButton();
        okButton.setText("OK");
        okCancelPanel.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        okCancelPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        centerPanel = new JPanel();
        // A single cell that wraps contentPanel, which is placed with an indent of 2.
        centerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(centerPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        contentPanel = new JPanel();
        // Three rows, top to bottom: the lists, the combined field, and the clear button.
        contentPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        centerPanel.add(contentPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 2, false));
        listsPanel = new JPanel();
        // Two rows by five columns: row 0 holds the category labels and row 1 the lists, one
        // category per column.
        listsPanel.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(listsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        pairsList = new JList();
        // A monospaced font keeps the four-character patterns aligned in columns; each list below
        // repeats this.
        pairsList.setFont(new Font("Monospaced", pairsList.getFont().getStyle(), pairsList.getFont().getSize()));
        // Thirteen entries, one per rank from ace down. Each entry's text is what
        // SelectionListener copies into the combined range.
        DefaultListModel pairsModel = new DefaultListModel();
        pairsModel.addElement("AA**");
        pairsModel.addElement("KK**");
        pairsModel.addElement("QQ**");
        pairsModel.addElement("JJ**");
        pairsModel.addElement("TT**");
        pairsModel.addElement("99**");
        pairsModel.addElement("88**");
        pairsModel.addElement("77**");
        pairsModel.addElement("66**");
        pairsModel.addElement("55**");
        pairsModel.addElement("44**");
        pairsModel.addElement("33**");
        pairsModel.addElement("22**");
        pairsList.setModel(pairsModel);
        // Row 1, column 0, with a 50 by 50 preferred size. The vertical grow policy lets the lists
        // take any extra height.
        listsPanel.add(pairsList, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(50, 50), null, 0, false));

        rundownsList = new JList();
        rundownsList.setFont(new Font("Monospaced", rundownsList.getFont().getStyle(), rundownsList.getFont().getSize()));
        // Ten runs of four consecutive ranks, from AKQJ down to 5432.
        DefaultListModel rundownsModel = new DefaultListModel();
        rundownsModel.addElement("AKQJ");
        rundownsModel.addElement("KQJT");
        rundownsModel.addElement("QJT9");
        rundownsModel.addElement("JT98");
        rundownsModel.addElement("T987");
        rundownsModel.addElement("9876");
        rundownsModel.addElement("8765");
        rundownsModel.addElement("7654");
        rundownsModel.addElement("6543");
        rundownsModel.addElement("5432");
        rundownsList.setModel(rundownsModel);
        listsPanel.add(rundownsList, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(50, 50), null, 0, false));

        oneGapsList = new JList();
        oneGapsList.setFont(new Font("Monospaced", oneGapsList.getFont().getStyle(), oneGapsList.getFont().getSize()));
        // Nine rows, each a single list item holding three comma-separated patterns. Selecting one
        // row adds all three at once. For example, AA** plus the first row here gives "AA**,AKQT,
        // AKJT, AQJT", spaces included.
        DefaultListModel oneGapsModel = new DefaultListModel();
        oneGapsModel.addElement("AKQT, AKJT, AQJT");
        oneGapsModel.addElement("KQJ9, KQT9, KJT9");
        oneGapsModel.addElement("QJT8, QJ98, QT98");
        oneGapsModel.addElement("JT97, JT87, J987");
        oneGapsModel.addElement("T986, T976, T876");
        oneGapsModel.addElement("9875, 9865, 9765");
        oneGapsModel.addElement("8764, 8754, 8654");
        oneGapsModel.addElement("7653, 7643, 7543");
        oneGapsModel.addElement("6532, 6542, 6432");
        oneGapsList.setModel(oneGapsModel);
        // A 150-pixel preferred width leaves room for the three-pattern rows; the two-gaps and
        // double-gaps lists use the same width.
        listsPanel.add(oneGapsList, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));

        // Labels sit in row 0 above their lists, anchored west with fixed size.
        JLabel pairsLabel = new JLabel();
        pairsLabel.setText("Pairs");
        listsPanel.add(pairsLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JLabel rundownsLabel = new JLabel();
        rundownsLabel.setText("Rundowns");
        listsPanel.add(rundownsLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JLabel oneGapsLabel = new JLabel();
        oneGapsLabel.setText("One-gaps");
        listsPanel.add(oneGapsLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JLabel twoGapsLabel = new JLabel();
        twoGapsLabel.setText("Two-gaps");
        listsPanel.add(twoGapsLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        twoGapsList = new JList();
        twoGapsList.setFont(new Font("Monospaced", twoGapsList.getFont().getStyle(), twoGapsList.getFont().getSize()));
        // Eight rows of three patterns each, again one list item per row.
        DefaultListModel twoGapsModel = new DefaultListModel();
        twoGapsModel.addElement("AKQ9, AKT9, AJT9");
        twoGapsModel.addElement("KQJ8, KQ98, KT98");
        twoGapsModel.addElement("QJT7, QJ87, Q987");
        twoGapsModel.addElement("JT96, JT76, J876");
        twoGapsModel.addElement("T985, T965, T765");
        twoGapsModel.addElement("9874, 9854, 9654");
        twoGapsModel.addElement("8763, 8743, 8543");
        twoGapsModel.addElement("7652, 7632, 7432");
        twoGapsList.setModel(twoGapsModel);
        listsPanel.add(twoGapsList, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));

        doubleGapsList = new JList();
        doubleGapsList.setFont(new Font("Monospaced", doubleGapsList.getFont().getStyle(), doubleGapsList.getFont().getSize()));
        // Eight rows of three patterns each, placed below in the last column.
        DefaultListModel doubleGapsModel = new DefaultListModel();
        doubleGapsModel.addElement("AKJ9, AQJ9, AQT9");
        doubleGapsModel.addElement("KQT8, KJT8, KJ98");
        doubleGapsModel.addElement("QJ97, QT97, QT87");
        doubleGapsModel.addElement("JT86, J986, J976");
        doubleGapsModel.addElement("T975, T875, T865");
        doubleGapsModel.addElement("9864, 9764, 9754");
        doubleGapsModel.addElement("8753, 8653, 8643");
        doubleGapsModel.addElement("7642, 7542, 7532");
        doubleGapsList.setModel(doubleGapsModel);
        listsPanel.add(doubleGapsList, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
        JLabel doubleGapsLabel = new JLabel();
        doubleGapsLabel.setText("Double-gaps");
        listsPanel.add(doubleGapsLabel, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        combinedPanel = new JPanel();
        // The label takes column 0 and the field column 1. The field is the only component here
        // set to want horizontal growth.
        combinedPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(combinedPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        JLabel combinedLabel = new JLabel();
        combinedLabel.setText("Combined Range");
        combinedPanel.add(combinedLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        combinedField = new JTextField();
        // Read-only, so its text changes only when SelectionListener rebuilds it from the
        // selections.
        combinedField.setEditable(false);
        combinedPanel.add(combinedField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));

        clearPanel = new JPanel();
        // The button sits in column 0; the growing spacer in column 1 keeps it at the left edge.
        clearPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(clearPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        Spacer clearSpacer = new Spacer();
        clearPanel.add(clearSpacer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        clearButton = new JButton();
        clearButton.setText("Clear All Hands");
        clearPanel.add(clearButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        // Both are final and set only here; the OK and Cancel listeners read them through the
        // owner reference.
        this.dialog = dialog;
        this.textHolder = textHolder;

        // Must follow the list construction above, since it captures those five instances.
        lists = new ArrayList();
        lists.addAll(Arrays.asList(pairsList, rundownsList, oneGapsList,
                                   twoGapsList, doubleGapsList));

        okButton.addActionListener(new OkListener2(this));
        cancelButton.addActionListener(new CancelListener2(this));

        for (Object _list : lists) {
            JList list = (JList) _list;
            // Each list gets its own listener, but every listener rebuilds the text from all five
            // lists, so selections across lists add up.
            list.addListSelectionListener(new SelectionListener(this));
        }

        // Clearing triggers the same selection listeners, so the combined field follows the
        // emptied lists.
        clearButton.addActionListener(new DeselectAllListener(this));
    }

    /**
     * Only the root panel is returned. The RangeDialog itself stays reachable through the
     * listeners attached to its components.
     */
    static JPanel create(final JDialog dialog, final TextHolder textHolder) {
        return new RangeDialog(dialog, textHolder).rootPanel;
    }
}
