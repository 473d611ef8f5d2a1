/*
 * Builds the PQL query window: a vertical split with a query editor, execute and clear buttons, a
 * progress bar and a status label on top, and a scrolling results area below. The constructor lays
 * out every component first, then wires ExecuteActionListener and ClearResultsListener to the
 * buttons and registers the controls with a BusyStateManager. The listeners and QueryRunnable read
 * the package-private fields directly, sharing the query text, button, progress bar, status label,
 * lock, worker and config. The constructor is private, so createFrame is the only way to build
 * one.
 */
package eldenex.ui.dbimport;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;
import eldenex.ui.app.BusyStateManager;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.app.TabPanel;

public final class QueryPanel {

    /**
     * Outer panel around the tabbed pane; QueryRunnable passes it to UiHelper, including as the
     * parent for showing a parse error.
     */
    JPanel mainPanel;
    private JTabbedPane tabbedPane;
    private JPanel configPanel;
    /**
     * Query editor: ExecuteActionListener reads it, ClearResultsListener empties it and
     * ResultsTextRunnable refills it from a results tab.
     */
    JTextArea queryArea;
    /**
     * Its label is the run state: ExecuteActionListener treats "Stop" as a query in progress.
     */
    JButton executeButton;
    private JPanel resultsHolder;
    private JPanel queryHolder;
    private JPanel resultsContainer;
    JProgressBar progressBar;
    JLabel statusLabel;
    private JButton clearButton;
    private JSplitPane splitPane;
    private JScrollPane resultsScroll;
    /**
     * Holds one tab per query; QueryResultListener adds a tab on a query's first update with
     * trials.
     */
    final TabPanel resultsView;

    final Object lock = new Object();
    /**
     * Solver task stored by QueryRunnable on a pool thread and cleared on stop; volatile so the
     * event thread sees that assignment.
     */
    volatile SwingWorker worker;
    final RuntimeConfig config;
    private final JFrame frame;
    /**
     * Receives the setBusy and setIdle calls made by the listeners and QueryRunnable.
     */
    BusyStateManager controller;

    /**
     * Components are all created before any listener that reads them is attached.
     */
    private QueryPanel(JFrame frame, RuntimeConfig config) {
        {
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
            mainPanel.setPreferredSize(new Dimension(800, 600));
            mainPanel.setRequestFocusEnabled(false);
            tabbedPane = new JTabbedPane();
            mainPanel.add(tabbedPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null, 0, false));
            configPanel = new JPanel();
            configPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
            configPanel.setMinimumSize(new Dimension(344, 300));
            configPanel.setPreferredSize(new Dimension(344, 300));
            tabbedPane.addTab("PQL Interpreter", new ImageIcon(getClass().getResource("/eldenex/ui/icons/cropped-icon-16.png")), configPanel);
            tabbedPane.setDisabledIconAt(0, new ImageIcon(getClass().getResource("/eldenex/ui/icons/cropped-icon-16.png")));
            splitPane = new JSplitPane();
            splitPane.setContinuousLayout(true);
            // Initial divider offset of 200 pixels, set before the stored position for "PQL" is
            // applied at the end of the constructor.
            splitPane.setDividerLocation(200);
            // A vertical split, so the "left" component is the top pane and the "right" one is
            // the bottom pane.
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            configPanel.add(splitPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null, 0, false));
            queryHolder = new JPanel();
            // Three rows: the "Query" label, the editor's scroll pane and the button row.
            queryHolder.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
            splitPane.setLeftComponent(queryHolder);
            JLabel label;
            (label = new JLabel()).setText("Query");
            queryHolder.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
            JScrollPane pane = new JScrollPane();
            // CAN_SHRINK plus WANT_GROW, so the query editor takes spare space before fixed-policy
            // cells.
            queryHolder.add(pane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
            queryArea = new JTextArea();
            pane.setViewportView(queryArea);
            JPanel panel;
            (panel = new JPanel()).setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1));
            queryHolder.add(panel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
            executeButton = new JButton();
            executeButton.setText("Execute Query");
            panel.add(executeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
            progressBar = new JProgressBar();
            progressBar.setBackground(UIManager.getColor("ProgressBar.background"));
            progressBar.setForeground(UIManager.getColor("ProgressBar.foreground"));
            // Values run from 0 to 1000, so a value of 250 shows a quarter-filled bar.
            progressBar.setMaximum(1000);
            progressBar.setStringPainted(true);
            panel.add(progressBar, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
            // The spacer in column 3 wants all spare width, which keeps the fixed-size controls
            // packed at the left.
            panel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
            statusLabel = new JLabel();
            // A single space rather than empty text keeps the label one text line tall before any
            // status arrives.
            statusLabel.setText(" ");
            panel.add(statusLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
            clearButton = new JButton();
            clearButton.setText("Clear All");
            panel.add(clearButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
            resultsHolder = new JPanel();
            // Two rows: the "Results" label and the scroll pane, which takes the spare height.
            resultsHolder.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
            splitPane.setRightComponent(resultsHolder);
            JLabel label1;
            (label1 = new JLabel()).setText("Results");
            resultsHolder.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
            resultsScroll = new JScrollPane();
            resultsHolder.add(resultsScroll, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
            resultsContainer = new JPanel();
            resultsContainer.setLayout(new BorderLayout(0, 0));
            resultsScroll.setViewportView(resultsContainer);
            {
                // The final fields frame, config and resultsView are each assigned exactly once
                // here.
                this.frame = frame;
                {
                    this.config = config;
                    this.config.applyThreadCount();
                    resultsView = new TabPanel(this.config.getStoredRuns());
                    resultsContainer.add(resultsView);
                    // The listener keeps this panel, so it reads the field values current at each
                    // click.
                    executeButton.addActionListener(new ExecuteActionListener(this));
                    // Replaces the BorderLayout set earlier with a vertical box, after resultsView
                    // is already inside the container.
                    resultsContainer.setLayout(new BoxLayout(resultsContainer, BoxLayout.Y_AXIS));
                    // Needs this.frame, so it must follow that assignment.
                    controller = new BusyStateManager(this.frame);
                    // The busy label "Stop" must match the string ExecuteActionListener compares
                    // against, or a click during a run would start another query instead of
                    // stopping it.
                    controller.addButton(executeButton, "Stop", "Execute Query");
                    // The editor, tabs, clear button and results view are handed over together, so
                    // busy and idle changes reach all of them.
                    controller.addComponents(Arrays.asList(queryArea, tabbedPane, clearButton, resultsView));
                    controller.addScrollPane(resultsScroll);
                    clearButton.addActionListener(new ClearResultsListener(this));
                    // Runs last, so a position stored under "PQL" is applied after the initial
                    // 200-pixel divider.
                    UiHelper.restoreDividerLocation(splitPane, "PQL");
                }
            }
        }

    }

    /**
     * Makes an AppFrame titled "PQL Interpreter", builds the panel into it and returns the frame;
     * there is no setVisible call here.
     */
    public static AppFrame createFrame(RuntimeConfig config) {
        AppFrame frame = new AppFrame("PQL Interpreter");
        QueryPanel panel = new QueryPanel(frame, config);
        // The content pane is configPanel, the split view, not mainPanel with its tab strip; the
        // QueryPanel object itself stays reachable only through its listeners.
        frame.setContentPane(panel.configPanel);

        return frame;

    }
}
