/*
 * Builds a dialog where the user picks a game or the flop template and one of three template
 * types, then generates the matching hand or flop strings and saves them to a CSV file. The
 * constructor lays out the widgets, wires the buttons, the window close and the Escape key to
 * listener objects, and fills the combo from the game registry plus a fixed "flop" entry. The
 * static helpers take the dialog as an argument and read its current selection through
 * getSelectedBoard and getSelectedRange. startExport disables the widgets before it starts the
 * save worker.
 */
package eldenex.ui.dbimport;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import eldenex.batch.RowConverter;
import eldenex.hands.HandRange;
import eldenex.util.Maybe;
import eldenex.poker.AnyHandFilter;
import eldenex.poker.Game;
import eldenex.poker.GameRegistry;
import eldenex.poker.HandParseException;
import eldenex.ui.dialogs.BaseDialog;

/**
 * Generate a template of all possible hands or flops.
 */

final class TemplateGeneratorDialog extends BaseDialog {

    /*
     * GUI component declarations.
     */

    JPanel contentPanel;
    /**
     * Both buttons are disabled together with the other widgets while an export runs, through
     * setControlsEnabled.
     */
    private JButton generateButton,cancelButton;
    private JComboBox templateCombo;
    private JPanel typePanel;
    /**
     * Package-private because the static generateHands reads their selection; the button group
     * below keeps only one selected at a time.
     */
    JRadioButton allRadio,classesRadio,isomorphsRadio;

    // Mappings from the strings to games
    private Map<String, Game> gamesByName;

    /**
     * Construct the dialog
     *
     * @param frame the parent frame
     */

    public TemplateGeneratorDialog(JFrame frame) {

        // build the actual dialog
        super(frame);

        TemplateGeneratorDialog $this = this;

        {
            contentPanel = new JPanel();
            // Two rows in one column with a 10-pixel margin on every side: row 0 holds the
            // selection widgets and row 1 the buttons; the -1 gaps leave spacing to the layout's
            // default.
            $this.contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
            {
                JPanel panel1 = new JPanel();
                panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
                $this.contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
                {
                    final Spacer spacer1 = new Spacer();
                    // The growing spacer in column 0 takes the free width, which pushes the
                    // buttons to the right edge.
                    panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
                    final JPanel panel2 = new JPanel();
                    // The first trailing flag, true, gives both button cells the same width.
                    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
                    panel1.add(panel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
                    $this.generateButton = new JButton();
                    $this.generateButton.setText("Generate");
                    panel2.add($this.generateButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                    $this.cancelButton = new JButton();
                    $this.cancelButton.setText("Cancel");
                    panel2.add($this.cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                }
            }
            {
                final JPanel panel3 = new JPanel();
                // Three rows by two columns: the template label and combo, the type label and
                // radio panel, and a vertically growing spacer that keeps those rows at the top.
                panel3.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
                $this.contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
                {
                    final JLabel label1 = new JLabel();
                    label1.setText("Generate template for:");
                    panel3.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                }
                {
                    final Spacer spacer2 = new Spacer();
                    panel3.add(spacer2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
                }
                {
                    $this.templateCombo = new JComboBox();
                    panel3.add($this.templateCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                }
                {
                    final JLabel label2 = new JLabel();
                    label2.setText("Template type:");
                    panel3.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                }
                {
                    $this.typePanel = new JPanel();
                    // Four columns: the three radios go in columns 0 to 2 and a growing spacer in
                    // column 3 keeps them packed to the left.
                    $this.typePanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
                    panel3.add($this.typePanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
                    {
                        $this.allRadio = new JRadioButton();
                        // All starts selected, so a type is already chosen before the user touches
                        // the radios.
                        $this.allRadio.setSelected(true);
                        $this.allRadio.setText("All");
                        $this.allRadio.setToolTipText("Generate all hands/flops");
                        $this.typePanel.add($this.allRadio, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                    }
                    {
                        final Spacer spacer3 = new Spacer();
                        $this.typePanel.add(spacer3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
                    }
                    {
                        $this.classesRadio = new JRadioButton();
                        $this.classesRadio.setText("Classes");
                        $this.classesRadio.setToolTipText("Generate all hand/flop classes (ex: AA, AxKx, AxKy)");
                        $this.typePanel.add($this.classesRadio, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                    }
                    {
                        $this.isomorphsRadio = new JRadioButton();
                        $this.isomorphsRadio.setText("Isomorphs");
                        $this.isomorphsRadio.setToolTipText("Generate all hands/flops and then remove equivalencies");
                        $this.typePanel.add($this.isomorphsRadio, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
                    }
                }
            }
        }
        {
            ButtonGroup buttonGroup;
            // The group makes the radios mutually exclusive; generateHands tests them in the order
            // All, Classes, Isomorphs and returns on the first selected one.
            buttonGroup = new ButtonGroup();
            buttonGroup.add(allRadio);
            buttonGroup.add(allRadio);
            buttonGroup.add(classesRadio);
            buttonGroup.add(isomorphsRadio);
        }

        // build the rest of the UI
        setContentPane(contentPanel);
        // Pressing Enter in the dialog triggers Generate, but only while the button is enabled.
        getRootPane().setDefaultButton(generateButton);

        // add all listeners
        generateButton.addActionListener(new ExportListener(this));
        cancelButton.addActionListener(new CancelListener(this));

        // The window's close box does nothing by itself; closing is left to the
        // WindowCloseListener added next.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
        // Escape closes through CloseListener whenever focus is anywhere inside the content panel.
        contentPanel.registerKeyboardAction(new CloseListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // load all the variants and games into the dropdown
        populateGames();
    }

    /**
     * Enables or disables all widgets and switches the cursor accordingly.
     *
     * @param enabled false while a template is being generated, true to re-enable the widgets
     */
    final void setControlsEnabled(boolean enabled) {
        // The list covers every interactive widget, including Cancel, so nothing in the dialog can
        // be clicked while it is disabled.
        for (JComponent c : Arrays.asList(generateButton,cancelButton,templateCombo,allRadio,classesRadio,isomorphsRadio)) {
            c.setEnabled(enabled);
        }
        setCursor(enabled ? new Cursor(Cursor.DEFAULT_CURSOR) : new Cursor(Cursor.WAIT_CURSOR));
    }

    /*
     * Pack all valid games/boards into the dropdown.
     */

    private void populateGames() {
        // Rebuilt on each call; each key is a game's toString, which is also the text shown in the
        // combo and looked up again by getSelectedBoard.
        gamesByName = new HashMap<String, Game>();
        List<String> games = new ArrayList<String>();
        for (Game g : GameRegistry.allGames()) {
            gamesByName.put(g.toString(), g);
            games.add(g.toString());
        }
        Collections.sort(games);
        // Sorting and then reversing leaves the names in descending order, so a, b, c becomes c,
        // b, a, and "flop" is appended after them.
        Collections.reverse(games);

        // the flop template is always offered
        games.add("flop");

        // DefaultComboBoxModel selects its first entry, so the alphabetically last game name is
        // the initial selection.
        templateCombo.setModel(new DefaultComboBoxModel(games.toArray(new Object[games.size()])));
    }

    /**
     * Maps the combo text back to a game: a registered name yields that game, "flop" yields an
     * empty Maybe, and any other text raises InternalError. The map is checked first, so a game
     * whose name is "flop" would be returned as that game.
     */
    final Maybe getSelectedBoard() {
        String selection = templateCombo.getSelectedItem().toString();
        Game game = gamesByName.get(selection);
        if (game != null) {
            return Maybe.of(game);
        } else if (selection.equals("flop")) {
            return Maybe.empty();
        } else {
            throw new InternalError("Unknown game or board code:" + selection);
        }
    }

    /**
     * Builds the range of candidate hands. For a game it parses the pattern "*" with the game's
     * "generic" variant, and for the flop it parses "***" with AnyHandFilter. A HandParseException
     * becomes an InternalError because both patterns are fixed.
     */
    final HandRange getSelectedRange() {

        final Maybe board = getSelectedBoard();
        try {
            if (board.isPresent()) {
                Game game = (Game) board.get();
                return game.getVariant("generic").handRange("*");
            } else {
                return new AnyHandFilter().handRange("***");
            }
        } catch (HandParseException e) {
            throw new InternalError("Failed board parse");
        }
    }

    /**
     * Disables the widgets and writes the template in the background.
     */
    static void startExport(TemplateGeneratorDialog dialog) {
        // Widgets are disabled before the worker starts, so neither a second Generate click nor
        // Enter can start another export meanwhile.
        dialog.setControlsEnabled(false);
        new TemplateSaveWorker(dialog).execute();
    }

    static void close(TemplateGeneratorDialog dialog) {
        // Releases the dialog's window and its resources.
        dialog.dispose();
    }

    /**
     * Generates the hands or flops for the selected game and template type.
     */
    static ArrayList generateHands(TemplateGeneratorDialog dialog) {
        final Maybe board = dialog.getSelectedBoard();
        // a flop has three cards
        int cards = board.isPresent() ? ((Game) board.get()).cardCount() : 3;
        // The range is rebuilt from the current selection on every call.
        HandRange range = dialog.getSelectedRange();
        RowConverter generator = new RowConverter();
        // All gives every string, Classes the substituted strings and Isomorphs the distinct ones;
        // each converter method gets the same range and card count.
        if (dialog.allRadio.isSelected()) {
            return generator.toStrings(range, cards);
        }
        if (dialog.classesRadio.isSelected()) {
            return generator.toSubstitutedStrings(range, cards);
        }
        if (dialog.isomorphsRadio.isSelected()) {
            return generator.toDistinctStrings(range, cards);
        }
        // Reached only when none of the three radios is selected.
        throw new InternalError("Error in hand generation select");
    }

    /**
     * Asks the user where to save the template.
     *
     * @return the chosen file, or nothing if the dialog was not approved
     */
    static Maybe chooseOutputFile(TemplateGeneratorDialog dialog) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Comma-separated (.csv) Files", "csv"));
        chooser.setDialogTitle("Select output file location");
        final Maybe board = dialog.getSelectedBoard();
        // The suggested name is the game's code followed by "-template.csv", or
        // "flop-template.csv" for the flop entry; the filter only limits what is listed, so a
        // typed name without .csv is returned as is.
        chooser.setSelectedFile(new File((board.isPresent() ? ((Game) board.get()).getCode() : "flop") + "-template.csv"));
        if (chooser.showSaveDialog(dialog.contentPanel) == JFileChooser.APPROVE_OPTION) {
            return Maybe.of(chooser.getSelectedFile());
        }
        return Maybe.empty();
    }

    /*
     * Always re-enables the widgets; the flag is not used.
     */
    static void enableControls(TemplateGeneratorDialog dialog, boolean enabled) {
        // Callers that need the widgets disabled must call setControlsEnabled(false) directly, as
        // startExport does.
        dialog.setControlsEnabled(true);
    }

}
