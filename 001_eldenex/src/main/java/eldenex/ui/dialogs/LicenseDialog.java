/*
 * Builds the license entry window and wires its buttons to the listener classes in this package,
 * which reach back into keyTextArea and mainPanel. The key can be typed, pasted or loaded from a
 * file, and Activate validates it through LicenseManager. Every way of closing ends in dispose:
 * Cancel, Escape, the close box and a successful activation. Dispose exits the whole process when
 * the dialog was built with exitOnClose and no license is active.
 */
package eldenex.ui.dialogs;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import eldenex.ui.UiHelper;
import eldenex.ui.license.LicenseManager;

public final class LicenseDialog extends BaseDialog {

    /**
     * Package-visible so LoadFileListener can anchor its error message on this panel.
     */
    JPanel mainPanel;
    private JButton activateButton;
    private JButton cancelButton;
    /**
     * Package-visible because ActivateListener reads the key from it and LoadFileListener fills it
     * from a file.
     */
    JTextArea keyTextArea;
    private JButton pasteButton;
    private JPanel buttonPanel;
    private JButton loadFileButton;
    /**
     * Assigned last in the constructor; dispose reads it to decide whether to end the process.
     */
    private final boolean exitOnClose;

    public LicenseDialog(JFrame owner, boolean exitOnClose) {
        super(owner);
        // Must run first, since every line below uses components that setupUi creates.
        setupUi();
        setTitle("Get/Activate your License");
        setContentPane(mainPanel);
        getRootPane().setDefaultButton(activateButton);

        activateButton.addActionListener(new ActivateListener(this));
        cancelButton.addActionListener(new CancelListener(this));

        // Closing the window disposes it, and WindowCloseListener also calls dispose, so the exit
        // check in dispose runs on this path too.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));

        mainPanel.registerKeyboardAction(new EscapeKeyListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // The Paste button gets its behavior from UiHelper.bindCopyButton; this class adds no
        // listener of its own to it.
        UiHelper.bindCopyButton(pasteButton, keyTextArea, getToolkit());

        // Replaces the centered FlowLayout set in setupUi with a left-aligned one.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The browse button is added only when the platform can open a browser; otherwise the info
        // label still shows where to get a key.
        if (Desktop.isDesktopSupported()) {
            final Desktop browser = Desktop.getDesktop();
            if (browser.isSupported(Desktop.Action.BROWSE)) {
                JButton browseButton = new JButton("Get License in Browser");
                browseButton.addActionListener(new BrowseListener(this, browser));
                buttonPanel.add(browseButton);
                // Asks the panel to lay itself out again now that it holds the new button.
                buttonPanel.revalidate();
            }
        }

        loadFileButton.addActionListener(new LoadFileListener(this));

        this.exitOnClose = exitOnClose;
    }

    // builds the form layout
    private void setupUi() {
        // The outer grid has two rows, with content in row 0 and the button bar in row 1. The
        // first two GridConstraints arguments are row and column.
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));

        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(bottomPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null, 0, false));
        // The spacer in column 2 pushes Activate and Cancel to the right edge, while Paste and
        // Load stay in columns 0 and 1.
        bottomPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));

        final JPanel activateCancelPanel = new JPanel();
        // The trailing true, false give both buttons the same width without forcing equal heights.
        activateCancelPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        bottomPanel.add(activateCancelPanel,
                new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));

        activateButton = new JButton();
        activateButton.setText("Activate License");
        activateCancelPanel.add(activateButton,
                new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));

        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        activateCancelPanel.add(cancelButton,
                new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));

        pasteButton = new JButton();
        pasteButton.setText("Paste");
        bottomPanel.add(pasteButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));

        loadFileButton = new JButton();
        loadFileButton.setText("Load from File...");
        bottomPanel.add(loadFileButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));

        final JPanel contentPanel = new JPanel();
        // Content rows from top to bottom: info text, browse button bar, prompt label, key text
        // area.
        contentPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(contentPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));

        final JLabel enterKeyLabel = new JLabel();
        enterKeyLabel.setText("Enter your license key below, or you may paste it or load from file");
        contentPanel.add(enterKeyLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));

        final JScrollPane scrollPane = new JScrollPane();
        contentPanel.add(scrollPane,
                new GridConstraints(3, 0, 1, 1, 0, 3, 5, 5, null, new Dimension(700, 200), null, 0, false));

        keyTextArea = new JTextArea();
        scrollPane.setViewportView(keyTextArea);

        final JLabel infoLabel = new JLabel();
        infoLabel.setText("<html>\nA license key is required to run the Odds Oracle\n<br/>\n"
                + "You may obtain a license key at http://licenses.example/odds_oracle/license_key\n</html>");
        contentPanel.add(infoLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        contentPanel.add(buttonPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
    }

    /**
     * super.dispose runs first so the window is gone before the process may end. System.exit(0) is
     * reached only when exitOnClose is true and LicenseManager reports no active license.
     */
    @Override
    public final void dispose() {
        super.dispose();
        if (exitOnClose && !LicenseManager.instance.isActive()) {
            System.exit(0);
        }
    }

}
