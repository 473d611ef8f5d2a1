/*
 * Builds the preferences window and shows the current RuntimeConfig in it. It covers the stop
 * limits for randomized simulations by trials and by seconds, the thread count, the number of
 * stored runs, and the macro file and question log locations. The constructor builds the form,
 * installs the spinner models, copies the config into the controls and then wires the listeners.
 * Only SaveListener writes back, through the package-visible control fields and the settings
 * field; PreferencesCancelListener just disposes.
 */
package eldenex.ui.dialogs;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import eldenex.util.Maybe;
import eldenex.ui.app.MacroStorage;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.license.LicenseManager;
import eldenex.ui.logging.QuestionLogger;

public final class PreferencesDialog extends BaseDialog {

    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * The checkbox, spinner and slider fields are package-visible because SaveListener reads them
     * when OK is pressed.
     */
    JCheckBox trialsCheckBox;
    JSpinner trialsSpinner;
    JSpinner secondsSpinner;
    JCheckBox secondsCheckBox;
    JSlider threadSlider;
    JSlider storedRunsSlider;
    private JButton selectFileButton;
    /**
     * Package-visible, so other code in this package can change the path shown here.
     */
    JLabel macrosFileLabel;
    private JLabel logDirLabel;
    private JButton selectDirectoryButton;
    private JButton displayPrefsButton;
    /**
     * The same RuntimeConfig object the caller passed in. SaveListener mutates it in place, so its
     * changes are visible through the caller's reference.
     */
    final RuntimeConfig settings;

    public PreferencesDialog(JFrame frame, RuntimeConfig config) {
        super(frame);
        setupUi();

        // The models go in before the config values are copied, because installing a model
        // afterward would replace those values with the model's start values. Trials start at
        // 600000 with minimum 1 and step 10000; seconds start at 10 with minimum 1 and step 1.
        // Both hold Integer values, which SaveListener's casts rely on.
        trialsSpinner.setModel(new SpinnerNumberModel(600000, 1, Integer.MAX_VALUE, 10000));
        secondsSpinner.setModel(new SpinnerNumberModel(10, 1, Integer.MAX_VALUE, 1));

        this.settings = config;

        // Each control is seeded from the config, overwriting the starting values from setupUi and
        // from the models above.
        secondsCheckBox.setSelected(this.settings.isMaxSecondsSet());
        secondsSpinner.setValue(this.settings.getMaxSeconds());
        trialsCheckBox.setSelected(this.settings.isMaxTrialsSet());
        trialsSpinner.setValue(this.settings.getMaxTrials());
        // The slider still has its default maximum of 100 at this point. When the maximum is
        // lowered to the processor count below, any larger stored count is pulled down to that
        // maximum.
        threadSlider.setValue(this.settings.getThreadCount());
        storedRunsSlider.setValue(this.settings.getStoredRuns());

        setContentPane(mainPanel);
        getRootPane().setDefaultButton(okButton);

        setTitle("Preferences");

        okButton.addActionListener(new SaveListener(this));
        cancelButton.addActionListener(new PreferencesCancelListener(this));

        // The window does nothing by itself on close, so what happens then is left entirely to
        // ParentWindowCloser.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new ParentWindowCloser(this));

        // Escape goes to ParentActionHandler whenever focus is on the main panel or any component
        // inside it.
        mainPanel.registerKeyboardAction(new ParentActionHandler(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // On a machine with 8 processors the slider runs from 1 to 8, with a tick and label at
        // each value.
        threadSlider.setMaximum(Runtime.getRuntime().availableProcessors());

        String existingPath = MacroStorage.getSavedLocation();
        // A null saved location becomes an empty label, which also replaces the space-filled
        // placeholder from setupUi.
        if (existingPath == null) {
            existingPath = "";
        }
        macrosFileLabel.setText(existingPath);

        selectFileButton.addActionListener(new FillTextAction(this));

        updateLogDirLabel();

        // The log directory action and the display preferences action both receive the owner frame
        // as well as this dialog.
        selectDirectoryButton.addActionListener(new CloseParentAction(this, frame));

        // macro file selection is enabled only with full access
        if (LicenseManager.instance.isFullAccess()) {
            selectFileButton.setEnabled(true);
        }

        displayPrefsButton.addActionListener(new OpenDisplayOptionsAction(this, frame));
    }

    // builds the form layout
    private void setupUi() {
        // The outer grid holds the content grid in row 0 and the OK/Cancel bar in row 1, with a
        // 10-pixel margin on every side.
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));

        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        // The spacer in column 0 takes the spare width and pushes the OK/Cancel pair to the right
        // edge.
        bottomPanel.add(new Spacer(), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        final JPanel okCancelPanel = new JPanel();
        // The true flag makes OK and Cancel the same width.
        okCancelPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        bottomPanel.add(okCancelPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        okButton = new JButton();
        okButton.setText("OK");
        okCancelPanel.add(okButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        okCancelPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        final JPanel contentPanel = new JPanel();
        // Eight rows by three columns. Row 0 is the heading, then 1 trials, 2 seconds, 3 stored
        // runs, 4 thread count, 5 log directory, 6 macro file and 7 the display preferences
        // button. Column 0 holds a label where the row has one, column 1 the controls, and column
        // 2 only spacers.
        contentPanel.setLayout(new GridLayoutManager(8, 3, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(contentPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        final JLabel stopLabel = new JLabel();
        stopLabel.setText("Randomized sims stop after:");
        contentPanel.add(stopLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        // Extra height goes to row 6 through this vertical spacer.
        contentPanel.add(new Spacer(), new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));

        final JLabel threadLabel = new JLabel();
        threadLabel.setText("Thread count:");
        contentPanel.add(threadLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        final JLabel storedRunsLabel = new JLabel();
        storedRunsLabel.setText("<html>Display last N runs: <br><em>(change requires restart)</em></html>");
        contentPanel.add(storedRunsLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        contentPanel.add(new Spacer(), new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        final JPanel secondsPanel = new JPanel();
        // The seconds, trials, macros and log rows are each their own 1-by-3 grid. It holds the
        // leading checkbox or button, then the spinner or path label, then a growing spacer that
        // keeps both packed to the left.
        secondsPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(secondsPanel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        secondsCheckBox = new JCheckBox();
        // Checked here, but the constructor replaces this with the config's isMaxSecondsSet value.
        secondsCheckBox.setSelected(true);
        secondsCheckBox.setText("Seconds:");
        secondsPanel.add(secondsCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        secondsSpinner = new JSpinner();
        secondsPanel.add(secondsSpinner, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(100, -1), new Dimension(100, -1), null, 0, false));
        secondsPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        final JPanel trialsPanel = new JPanel();
        trialsPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Trials sit in row 1, above seconds in row 2, though they are added later; the row
        // argument sets position, not the add order.
        contentPanel.add(trialsPanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        trialsCheckBox = new JCheckBox();
        trialsCheckBox.setSelected(true);
        trialsCheckBox.setText("Trials:");
        trialsPanel.add(trialsCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        trialsSpinner = new JSpinner();
        trialsPanel.add(trialsSpinner, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(100, -1), new Dimension(100, -1), null, 0, false));
        trialsPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        storedRunsSlider = new JSlider();
        storedRunsSlider.setMajorTickSpacing(10);
        // Range 1 to 101 with major ticks every 10, so labels appear at 1, 11, 21 and so on up to
        // 101.
        storedRunsSlider.setMaximum(101);
        storedRunsSlider.setMinimum(1);
        storedRunsSlider.setPaintLabels(true);
        storedRunsSlider.setPaintTicks(true);
        contentPanel.add(storedRunsSlider, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(300, -1), null, null, 0, false));

        // Only the minimum is set here. The maximum comes from the processor count in the
        // constructor, and the value 1 set below is overwritten from the config.
        threadSlider = new JSlider();
        threadSlider.setEnabled(true);
        threadSlider.setMajorTickSpacing(1);
        threadSlider.setMinimum(1);
        threadSlider.setPaintLabels(true);
        threadSlider.setPaintTicks(true);
        threadSlider.setSnapToTicks(true);
        threadSlider.setValue(1);
        threadSlider.setValueIsAdjusting(false);
        contentPanel.add(threadSlider, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        final JLabel macrosLabel = new JLabel();
        // The icon is loaded from the classpath root, so the image must be packaged at this path.
        macrosLabel.setIcon(new ImageIcon(getClass().getResource("/eldenex/ui/icons/cropped-icon-16.png")));
        macrosLabel.setText("Custom range macros:");
        contentPanel.add(macrosLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        final JPanel macrosPanel = new JPanel();
        macrosPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(macrosPanel, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        macrosFileLabel = new JLabel();
        // A run of spaces reserves width for the path until the constructor sets the real text.
        macrosFileLabel.setText("                                                                      ");
        macrosPanel.add(macrosFileLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        selectFileButton = new JButton();
        // Starts disabled; the constructor enables it only when LicenseManager reports full
        // access.
        selectFileButton.setEnabled(false);
        selectFileButton.setText("Select File");
        macrosPanel.add(selectFileButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        macrosPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        final JLabel logLabel = new JLabel();
        logLabel.setText("Questions/Answers HTML Log:");
        contentPanel.add(logLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        final JPanel logPanel = new JPanel();
        logPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(logPanel, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));

        logDirLabel = new JLabel();
        // Same space-filled placeholder, replaced by updateLogDirLabel during construction.
        logDirLabel.setText("                                                                      ");
        logPanel.add(logDirLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));

        selectDirectoryButton = new JButton();
        selectDirectoryButton.setEnabled(true);
        selectDirectoryButton.setText("Select Directory");
        logPanel.add(selectDirectoryButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        logPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));

        displayPrefsButton = new JButton();
        displayPrefsButton.setText("Display Preferences...");
        // Sits alone in row 7, column 0, below the macro row.
        contentPanel.add(displayPrefsButton, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }

    /**
     * Shows the absolute path of the directory that QuestionLogger.loadLogDirectory() returns, or
     * an empty label when that Maybe is empty. It reads the directory afresh on each call, so
     * calling it again refreshes the label.
     */
    final void updateLogDirLabel() {
        final Maybe<File> logDir;
        if ((logDir = QuestionLogger.loadLogDirectory()).isPresent()) {
            logDirLabel.setText(logDir.get().getAbsolutePath());
        } else {
            logDirLabel.setText("");
        }
    }
}
