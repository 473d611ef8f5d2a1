/*
 * Builds the shove-equity window and turns its inputs into a PQL query whose results are two
 * players' average net bets and the opponent's call frequency. The private constructor lays out
 * the controls, registers them with a BusyStateManager, and attaches validators and button
 * listeners. create wraps the panel in an AppFrame and binds the range, board and dead-card helper
 * buttons. Every run or preview calls validateInputs first, then buildPql. The package-private
 * fields are the state shared with the listeners, ComputeTask and ResultLabels, with worker and
 * lock coordinating start and stop.
 */
package eldenex.ui.dbimport;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import eldenex.poker.AnyHandFilter;
import eldenex.core.DeadCardFilter;
import eldenex.core.EquityFormatter;
import eldenex.util.KeyValue;
import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;
import eldenex.ui.app.BusyStateManager;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.validation.ComboValidatedTextField;
import eldenex.ui.validation.ValidatedTextField;

/**
 * Not a Swing component itself: mainPanel is what gets shown, and instances come only from create
 * because the constructor is private.
 */
final class ShoveEquityPanel
{

    /**
     * config is kept for ComputeTask, which reads the thread count and the trial and time limits
     * from it when a run starts. owner goes to the BusyStateManager.
     */
    private ShoveEquityPanel(RuntimeConfig config, Frame owner)
    {
        mainPanel = new JPanel();
        // Five stacked rows: the input bar (0), range and bet fields (1), buttons and progress
        // (2), separator (3) and results (4). Components are added out of that order, so each
        // GridConstraints row, not the add order, decides placement.
        mainPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.setFocusable(true);
        inputPanel = new JPanel();
        // One row of six columns: game combo 0, syntax combo 1, Board button 2, board field 3,
        // Dead Cards button 4, dead-card field 5.
        inputPanel.setLayout(new GridLayoutManager(1, 6, new Insets(3, 0, 0, 3), -1, -1));
        mainPanel.add(inputPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        gameCombo = new JComboBox();
        gameCombo.setEnabled(true);
        gameCombo.setFocusable(false);
        DefaultComboBoxModel gameModel = new DefaultComboBoxModel();
        gameCombo.setModel(gameModel);
        inputPanel.add(gameCombo, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        deadCardsButton = new JButton();
        deadCardsButton.setFocusable(false);
        deadCardsButton.setText("Dead Cards...");
        inputPanel.add(deadCardsButton, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 3, false));
        deadCardsField = new JTextField();
        // The dead-card field may grow to fill the rest of the row but keeps at least 50 pixels of
        // width.
        inputPanel.add(deadCardsField, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(50, -1), null, null, 0, false));
        syntaxCombo = new JComboBox();
        syntaxCombo.setFocusable(false);
        DefaultComboBoxModel syntaxModel = new DefaultComboBoxModel();
        // These two entries are the only syntax choices. The selected one is passed to buildQuery
        // and to the range field validators.
        syntaxModel.addElement("Generic Syntax");
        syntaxModel.addElement("Classic Syntax");
        syntaxCombo.setModel(syntaxModel);
        inputPanel.add(syntaxCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        boardField = new JTextField();
        inputPanel.add(boardField, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null, 0, false));
        boardButton = new JButton();
        boardButton.setFocusable(false);
        boardButton.setText("Board...");
        inputPanel.add(boardButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JPanel panel1 = new JPanel();
        // Columns: Compute 0, progress bar 1, status label 2, a growing spacer 3 that pushes Show
        // PQL (4) and Clear All (5) to the right.
        panel1.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        computeButton = new JButton();
        computeButton.setFocusable(true);
        computeButton.setText("Compute Equity");
        panel1.add(computeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        clearButton = new JButton();
        clearButton.setFocusable(false);
        clearButton.setText("Clear All");
        panel1.add(clearButton, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        Spacer spacer = new Spacer();
        panel1.add(spacer, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        progressBar = new JProgressBar();
        progressBar.setBackground(UIManager.getColor("ProgressBar.background"));
        progressBar.setFocusable(false);
        progressBar.setForeground(UIManager.getColor("ProgressBar.foreground"));
        // The progress bar runs on a 0 to 1000 scale. It is later handed to toolController and to
        // startSolver.
        progressBar.setMaximum(1000);
        progressBar.setStringPainted(true);
        panel1.add(progressBar, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        statusLabel = new JLabel();
        // A single space instead of empty text keeps the label at a text line's height before any
        // status is shown.
        statusLabel.setText(" ");
        panel1.add(statusLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        showPqlButton = new JButton();
        showPqlButton.setInheritsPopupMenu(false);
        showPqlButton.setText("Show PQL");
        panel1.add(showPqlButton, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JSeparator separator1 = new JSeparator();
        mainPanel.add(separator1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        resultsPanel = new JPanel();
        // The initial FlowLayout holds only until ResultLabels installs its GridBagLayout on the
        // first update of a run.
        resultsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // At least 200 pixels of height are reserved for results, so the window does not jump when
        // labels appear.
        mainPanel.add(resultsPanel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 200), null, null, 0, false));
        JPanel panel2 = new JPanel();
        // Six rows, with the label or button in column 0 and its field in column 1: shover range
        // 0, opponent hand range 1, bets in pot 2, shove bets 3, opponent bets 4, opponent call
        // range 5.
        panel2.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        shoverRangeButton = new JButton();
        shoverRangeButton.setFocusable(false);
        shoverRangeButton.setText("Shover Range");
        panel2.add(shoverRangeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        shoverRangeField = new JTextField();
        shoverRangeField.setFocusCycleRoot(false);
        shoverRangeField.setFocusTraversalPolicyProvider(false);
        // The range fields have a minimum width of 300 and a preferred width of 500. The bet
        // fields below prefer 150.
        panel2.add(shoverRangeField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(300, -1), new Dimension(500, -1), null, 0, false));
        opponentHandRangeButton = new JButton();
        opponentHandRangeButton.setFocusable(false);
        opponentHandRangeButton.setText("Opponent Hand Range");
        panel2.add(opponentHandRangeButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        opponentHandRangeField = new JTextField();
        opponentHandRangeField.setFocusCycleRoot(false);
        panel2.add(opponentHandRangeField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(300, -1), new Dimension(500, -1), null, 0, false));
        JLabel label1 = new JLabel();
        label1.setText("Bets in pot before shove");
        panel2.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        betsInPotField = new JTextField();
        panel2.add(betsInPotField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        JLabel label2 = new JLabel();
        label2.setText("Opponent bets to call");
        panel2.add(label2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        opponentBetsField = new JTextField();
        panel2.add(opponentBetsField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        opponentCallRangeButton = new JButton();
        opponentCallRangeButton.setFocusable(false);
        opponentCallRangeButton.setText("Opponent Unweighted Call Range");
        panel2.add(opponentCallRangeButton, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        opponentCallRangeField = new JTextField();
        opponentCallRangeField.setFocusCycleRoot(false);
        panel2.add(opponentCallRangeField, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(300, -1), new Dimension(500, -1), null, 0, false));
        shoveBetsField = new JTextField();
        panel2.add(shoveBetsField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        JLabel label3 = new JLabel();
        label3.setText("Shove bets");
        panel2.add(label3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        // The Stop and Compute Equity texts given here must match the Stop string that
        // StartStopListener2 compares the button's text against to tell a running solve from an
        // idle panel.
        toolController = new BusyStateManager(owner);
        toolController.addButton(computeButton, "Stop", "Compute Equity");
        // Every input, helper button and action button is registered, including the compute
        // button, which also has its own addButton entry above.
        toolController.addComponents(Arrays.asList(gameCombo, syntaxCombo, boardButton, boardField, deadCardsButton, deadCardsField, shoverRangeButton, shoverRangeField, opponentHandRangeButton, opponentHandRangeField, betsInPotField, shoveBetsField, opponentBetsField, opponentCallRangeButton, opponentCallRangeField, computeButton, showPqlButton, clearButton));
        toolController.addProgressBar(progressBar);
        // Runs before restoreSelections, so the game combo already holds its items when saved
        // selections are applied.
        UiHelper.fillGameBox(gameCombo);
        this.config = config;
        // Each listener gets this panel and reaches its package-private fields directly.
        clearButton.addActionListener(new ClearInputsListener(this));
        computeButton.addActionListener(new StartStopListener2(this));
        showPqlButton.addActionListener(new ShowPqlListener(this));
        UiHelper.restoreSelections(gameCombo, syntaxCombo);

        // Only the three range fields are validated together with the game and syntax combos.
        for(Iterator iterator = Arrays.asList(opponentCallRangeField, opponentHandRangeField, shoverRangeField).iterator(); iterator.hasNext();)
        {
            JTextField field = (JTextField)iterator.next();
            ComboValidatedTextField.attach(field, gameCombo, syntaxCombo);
        }

        // The board field is filtered with AnyHandFilter and the dead-card field with
        // DeadCardFilter; the bet fields get no filter and are checked only in validateInputs.
        ValidatedTextField.attach(boardField, new AnyHandFilter());
        ValidatedTextField.attach(deadCardsField, new DeadCardFilter());
    }

    // Builds a query averaging each player's net bets and counting how often the opponent calls.
    final String buildPql()
    {
        // Field text is pasted in as typed; callers run validateInputs first so the three bet
        // values are numbers. For example, 1.5 in the pot, a 10 shove and 9 to call give (1.5 + 10
        // + 9), which is 20.5.
        String potSize = "(" + betsInPotField.getText() + " + " + shoveBetsField.getText() + " + " + opponentBetsField.getText() + ")";
        StringBuilder b = new StringBuilder();
        b.append("select avg(\n");
        b.append("           case\n");
        b.append("             when inRange(opponent, '").append(opponentCallRangeField.getText()).append("')\n");
        // When the opponent holds a call-range hand, its net is pot times its river equity minus
        // its call. With the numbers above and 40% equity, that is 20.5 × 0.4 − 9 = −0.8. A fold
        // counts as 0.
        b.append("             then (").append(potSize).append(" * riverEquity(opponent)) - ").append(opponentBetsField.getText()).append("\n");
        b.append("             else 0\n");
        b.append("           end\n");
        // The alias strings must equal the keys ResultLabels reads, or its casts receive no
        // result.
        b.append("        ) as ").append("OPPONENTNETCHIPS").append(",\n");
        b.append("       avg(\n");
        b.append("           case\n");
        b.append("             when inRange(opponent, '").append(opponentCallRangeField.getText()).append("')\n");
        // When called, the shover nets pot times its river equity minus the shove. When the
        // opponent folds, the shover collects the pre-shove pot, so the else branch is
        // betsInPotField's value.
        b.append("             then (").append(potSize).append("  * riverEquity(shover)) - ").append(shoveBetsField.getText()).append("\n");
        b.append("             else ").append(betsInPotField.getText()).append("\n");
        b.append("           end\n");
        b.append("        ) as ").append("SHOVERNETCHIPS").append(",\n");
        // Counts the trials whose opponent hand is in the call range. ResultLabels divides this
        // count by the trial total.
        b.append("       count(inRange(opponent, '").append(opponentCallRangeField.getText()).append("')) as ").append("OPPONENTCALLFREQUENCY").append("\n");
        ArrayList macroList = new ArrayList();
        // The shover and opponent range fields become the macros named in the select clause above.
        macroList.add(new KeyValue("shover", shoverRangeField.getText()));
        macroList.add(new KeyValue("opponent", opponentHandRangeField.getText()));
        // The rest of the query comes from buildQuery, built from the macros, game, board, dead
        // cards and syntax, and is appended after the select list.
        b.append(EquityFormatter.format(UiHelper.buildQuery(macroList, gameCombo, boardField, deadCardsField, syntaxCombo)));
        return b.toString();
    }

    /**
     * Checks fields in list order and stops at the first failure, which shows exactly one error
     * message and returns false.
     */
    final boolean validateInputs()
    {
        // Each pair holds a field and its user-facing label. The label is used in the message and
        // also decides whether the value must be numeric.
        for(Iterator iterator = Arrays.asList(new KeyValue(shoverRangeField, "Shover range"), new KeyValue(opponentHandRangeField, "Opponent hand range"), new KeyValue(betsInPotField, "Bets in pot before shove"), new KeyValue(shoveBetsField, "Shove bets"), new KeyValue(opponentBetsField, "Opponent bets to call"), new KeyValue(opponentCallRangeField, "Opponent call range")).iterator(); iterator.hasNext();)
        {
            KeyValue entry = (KeyValue)iterator.next();
            if(((JTextField)entry.getKey()).getText().trim().length() == 0)
            {
                UiHelper.showErrorMessage(mainPanel, entry.getValue() + " cannot be blank");
                return false;
            }
            // Only labels containing bets get the numeric check: Bets in pot before shove, Shove
            // bets and Opponent bets to call. The three range labels are not checked for numbers.
            if(((String)entry.getValue()).toLowerCase().indexOf("bets") >= 0)
            {
                try
                {
                    // Double.parseDouble ignores leading and trailing whitespace, so a value such
                    // as " 10 " passes.
                    Double.parseDouble(((JTextField)entry.getKey()).getText());
                }
                catch(NumberFormatException e)
                {
                    UiHelper.showErrorMessage(mainPanel, entry.getValue() + " must be a number");
                    return false;
                }
            }
        }

        // This parses without a try because the loop has already proved both fields numeric. For
        // example, 12 to call against a 10 shove is rejected, while equal values pass.
        if(Double.parseDouble(opponentBetsField.getText()) > Double.parseDouble(shoveBetsField.getText()))
        {
            UiHelper.showErrorMessage(mainPanel, "Opponent bets to call cannot be greater than shove size");
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * The returned frame is not shown here.
     */
    public static AppFrame create(RuntimeConfig config)
    {
        AppFrame frame = new AppFrame("Shove Equity Tool");
        ShoveEquityPanel mainForm = new ShoveEquityPanel(config, frame);
        frame.setContentPane(mainForm.mainPanel);
        // All three range buttons share the same game, syntax, board and dead-card inputs, so
        // their analysis uses the panel's current context.
        UiHelper.bindAnalyzeButton(mainForm.shoverRangeButton, mainForm.shoverRangeField, frame, mainForm.gameCombo, mainForm.syntaxCombo, mainForm.boardField, mainForm.deadCardsField);
        UiHelper.bindAnalyzeButton(mainForm.opponentHandRangeButton, mainForm.opponentHandRangeField, frame, mainForm.gameCombo, mainForm.syntaxCombo, mainForm.boardField, mainForm.deadCardsField);
        UiHelper.bindAnalyzeButton(mainForm.opponentCallRangeButton, mainForm.opponentCallRangeField, frame, mainForm.gameCombo, mainForm.syntaxCombo, mainForm.boardField, mainForm.deadCardsField);
        // The last argument is the title string passed to bindGenerateButton: Dead Cards here and
        // Board Cards below.
        UiHelper.bindGenerateButton(mainForm.deadCardsButton, mainForm.deadCardsField, frame, "Dead Cards");
        UiHelper.bindGenerateButton(mainForm.boardButton, mainForm.boardField, frame, "Board Cards");
        // The shover range field requests focus as the first field to fill.
        mainForm.shoverRangeField.requestFocus();
        return frame;
    }

    private JPanel inputPanel;
    private JComboBox gameCombo;
    private JButton deadCardsButton;
    /**
     * Package-private fields are read or reset by the listeners, ComputeTask and ResultLabels in
     * this package.
     */
    JTextField deadCardsField;
    private JComboBox syntaxCombo;
    JTextField boardField;
    private JButton boardButton;
    /**
     * Used as the parent for error, exception and query dialogs.
     */
    JPanel mainPanel;
    private JButton shoverRangeButton;
    JTextField shoverRangeField;
    private JButton opponentHandRangeButton;
    JTextField opponentHandRangeField;
    JTextField betsInPotField;
    JTextField opponentBetsField;
    private JButton opponentCallRangeButton;
    JTextField opponentCallRangeField;
    /**
     * Its text doubles as the run state that StartStopListener2 reads.
     */
    JButton computeButton;
    private JButton clearButton;
    JProgressBar progressBar;
    JLabel statusLabel;
    /**
     * Cleared when a run starts and by Clear All, then filled by ResultLabels.
     */
    JPanel resultsPanel;
    private JButton showPqlButton;
    JTextField shoveBetsField;
    /**
     * Set by ComputeTask when the solver starts. StartStopListener2 cancels it and sets it back to
     * null on Stop.
     */
    SwingWorker worker;
    /**
     * Guards the start and stop toggle in StartStopListener2.
     */
    final Object lock = new Object();
    final RuntimeConfig config;
    /**
     * Switches the registered controls between busy and idle for start, stop and failed runs.
     */
    final BusyStateManager toolController;
}
