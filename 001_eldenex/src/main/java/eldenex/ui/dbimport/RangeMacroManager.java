/*
 * Builds the range macro editor window, a split pane with a game-filtered macro table on the left
 * and an edit form on the right. The constructor lays out the components first, then wires up the
 * package's listener classes. Each listener holds this manager and reads its package-private
 * fields directly. Selecting a table row loads the form, the radio buttons enable or disable the
 * game checkboxes, and Save runs validateForm, readForm and removeOverlapping before the table
 * model stores the macro. Instances are only created through createFrame.
 */
package eldenex.ui.dbimport;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import eldenex.core.MacroParseException;
import eldenex.poker.Game;
import eldenex.poker.GameRegistry;
import eldenex.core.macro.PanelFactory;
import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;

final class RangeMacroManager {
    /**
     * Game filter combo; MacroSelectListener passes its selected item's text to the table model.
     */
    JComboBox gameFilter;
    /**
     * Root of the whole form, and the parent component for every dialog the listeners show.
     */
    JPanel rootPanel;
    private JPanel filterPanel;
    /**
     * Starts disabled; SelectionListener enables it only while at least one row is selected.
     */
    JButton deleteButton;
    private JScrollPane tableScroll;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private JPanel deleteButtonPanel;
    private JPanel editPanel;
    JTextField macroField;
    JTextField rangeField;
    private JButton saveButton;
    private JPanel saveButtonPanel;
    private JButton clearButton;
    /**
     * Together with selectedGamesRadio it forms a ButtonGroup, so exactly one scope is chosen; All
     * starts selected.
     */
    JRadioButton allGamesRadio;
    JRadioButton selectedGamesRadio;
    private JPanel radioPanel;
    JTextArea descriptionArea;
    private JScrollPane descriptionScroll;
    private JPanel gamesPanel;
    /**
     * Created in the constructor rather than in the layout method, then placed in tableScroll's
     * viewport.
     */
    JTable macroTable;
    /**
     * Maps each game checkbox to its Game. Every loop over the checkboxes walks this key set, so
     * they are visited in HashMap order, not display order.
     */
    Map checkboxToGame;


    private RangeMacroManager() {

        super();
        // Layout must run first, because it creates every field used below except macroTable.
        this.$$$setupUI$$$();
        // Grouping makes the two radios mutually exclusive. Both get a listener, so clicking
        // either one refreshes the enabled state of the checkboxes.
        ButtonGroup group = new ButtonGroup();
        group.add(this.selectedGamesRadio);
        group.add(this.selectedGamesRadio);
        group.add(this.allGamesRadio);
        Iterator radioIterator = Arrays.asList(new JRadioButton[]{this.allGamesRadio, this.selectedGamesRadio}).iterator();

        while(radioIterator.hasNext()) {
            JRadioButton button = (JRadioButton) radioIterator.next();
            button.addActionListener(new SelectedRadioListener(this));
        }

        this.macroTable = new JTable();
        this.tableScroll.setViewportView(this.macroTable);
        this.macroTable.setModel(new RangeMacroTableModel());
        // One listener is shared by the row and the column selection models, so a change in either
        // refreshes the form and the Delete button.
        SelectionListener selectionListener = new SelectionListener(this);
        this.macroTable.getSelectionModel().addListSelectionListener(selectionListener);
        this.macroTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
        this.deleteButton.addActionListener(new DeleteListener(this));
        this.clearButton.addActionListener(new ClearListener(this));
        // Must come after the layout step, because the checkboxes are added to gamesPanel, which
        // is created there.
        this.buildGameCheckboxes();
        // setGameFilter turns the filter off for the first entry, provided no game's name equals
        // that text.
        ArrayList filterItems = new ArrayList();
        filterItems.add("All Games");
        filterItems.addAll(UiHelper.listGameNames());
        this.gameFilter.setModel(new MacroListModel(this, filterItems));
        // Selected before the listener is attached, so this JComboBox action event does not reach
        // MacroSelectListener during setup.
        this.gameFilter.setSelectedItem("All Games");
        this.gameFilter.addActionListener(new MacroSelectListener(this));
        this.saveButton.addActionListener(new SaveListener(this));
    }

    /**
     * Builds the component tree with IntelliJ's form layout classes. The left panel's rows hold
     * the filter combo (0), the table scroll (1) and the delete row (2). The right panel's rows
     * hold the edit form (0), the Save and Clear buttons (1) and a bottom spacer (2).
     */
    private void $$$setupUI$$$() {
        this.rootPanel = new JPanel();
        this.rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        JSplitPane splitPane = new JSplitPane();
        splitPane.setDividerLocation(268);
        this.rootPanel.add(splitPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null, 0, false));
        this.leftPanel = new JPanel();
        this.leftPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        splitPane.setLeftComponent(this.leftPanel);
        this.tableScroll = new JScrollPane();
        this.leftPanel.add(this.tableScroll, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(500, 300), null, 0, false));
        this.filterPanel = new JPanel();
        this.filterPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        this.leftPanel.add(this.filterPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        this.gameFilter = new JComboBox();
        DefaultComboBoxModel filterModel = new DefaultComboBoxModel();
        this.gameFilter.setModel(filterModel);
        this.filterPanel.add(this.gameFilter, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.deleteButtonPanel = new JPanel();
        // One row, two columns: a spacer in column 0 takes the spare width and pushes Delete into
        // column 1 on the right.
        this.deleteButtonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        this.leftPanel.add(this.deleteButtonPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        this.deleteButton = new JButton();
        this.deleteButton.setEnabled(false);
        this.deleteButton.setText("Delete Selected");
        this.deleteButtonPanel.add(this.deleteButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        Spacer deleteSpacer = new Spacer();
        this.deleteButtonPanel.add(deleteSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        this.rightPanel = new JPanel();
        this.rightPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        splitPane.setRightComponent(this.rightPanel);
        this.editPanel = new JPanel();
        // Four rows by two columns, with labels in column 0 and editors in column 1; the rows are
        // Macro, Games, Translates To and Description.
        this.editPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
        this.rightPanel.add(this.editPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        JLabel macroLabel = new JLabel();
        macroLabel.setText("Macro");
        this.editPanel.add(macroLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JLabel gamesLabel = new JLabel();
        gamesLabel.setText("Games");
        this.editPanel.add(gamesLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.macroField = new JTextField();
        this.editPanel.add(this.macroField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.radioPanel = new JPanel();
        this.radioPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        this.editPanel.add(this.radioPanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        JPanel radioButtonsPanel = new JPanel();
        // Three rows by two columns. The radios stack in column 0, gamesPanel sits beside the
        // Selected radio at row 1, column 1, and a spacer in row 2 pushes them upward.
        radioButtonsPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        this.radioPanel.add(radioButtonsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        this.allGamesRadio = new JRadioButton();
        // All is the default scope, which matches the checkboxes being created disabled.
        this.allGamesRadio.setSelected(true);
        this.allGamesRadio.setText("All");
        radioButtonsPanel.add(this.allGamesRadio, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.selectedGamesRadio = new JRadioButton();
        this.selectedGamesRadio.setText("Selected");
        radioButtonsPanel.add(this.selectedGamesRadio, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        radioButtonsPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        this.gamesPanel = new JPanel();
        // GridBagLayout is used because buildGameCheckboxes places the checkboxes by explicit grid
        // coordinates.
        this.gamesPanel.setLayout(new GridBagLayout());
        radioButtonsPanel.add(this.gamesPanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        JLabel rangeLabel = new JLabel();
        rangeLabel.setText("Translates To");
        this.editPanel.add(rangeLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.rangeField = new JTextField();
        this.editPanel.add(this.rangeField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JLabel descriptionLabel = new JLabel();
        descriptionLabel.setText("Description");
        this.editPanel.add(descriptionLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.descriptionScroll = new JScrollPane();
        this.editPanel.add(this.descriptionScroll, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        this.descriptionArea = new JTextArea();
        // Ten rows set the text area's preferred height inside its scroll pane.
        this.descriptionArea.setRows(10);
        this.descriptionScroll.setViewportView(this.descriptionArea);
        JPanel buttonRowPanel = new JPanel();
        // Three columns, but only column 0 (a spacer that pushes the buttons right) and column 1
        // (the Save/Clear panel) are filled.
        buttonRowPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        this.rightPanel.add(buttonRowPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        buttonRowPanel.add(new Spacer(), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        this.saveButtonPanel = new JPanel();
        this.saveButtonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        buttonRowPanel.add(this.saveButtonPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        this.saveButton = new JButton();
        this.saveButton.setEnabled(true);
        this.saveButton.setText("Save");
        this.saveButtonPanel.add(this.saveButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.clearButton = new JButton();
        this.clearButton.setText("Clear All");
        this.saveButtonPanel.add(this.clearButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        Spacer bottomSpacer = new Spacer();
        // Absorbs extra height so the form and its buttons stay at the top of the right panel.
        this.rightPanel.add(bottomSpacer, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    }

    /**
     * Creates one disabled checkbox per registered game and records each pairing in both
     * directions. It then adds the checkboxes to gamesPanel, sorted by game name, in a two-column
     * grid.
     */
    private void buildGameCheckboxes() {
        this.checkboxToGame = new HashMap();
        // Local reverse map, used only to find each game's checkbox during the sorted layout pass
        // below.
        HashMap gameToCheckbox = new HashMap();
        Iterator gameIterator = GameRegistry.allGames().iterator();

        while(gameIterator.hasNext()) {
            Game game = (Game) gameIterator.next();
            JCheckBox checkbox;
            (checkbox = new JCheckBox(game.toString())).setEnabled(false);
            this.checkboxToGame.put(checkbox, game);
            gameToCheckbox.put(game, checkbox);
        }

        // The display order comes from a sorted copy of the registry's games, because the
        // HashMap's key order has no meaning.
        ArrayList sortedGames = new ArrayList(GameRegistry.allGames());
        Collections.sort(sortedGames, new GameNameComparator(this));
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        Iterator sortedIterator = sortedGames.iterator();

        // Lay the checkboxes out two per row.
        while(sortedIterator.hasNext()) {
            Game game = (Game) sortedIterator.next();
            this.gamesPanel.add((Component) gameToCheckbox.get(game), constraints);
            constraints.gridx = constraints.gridx + 1;
            // Wraps after column 1. For example, five games land at (0,0), (1,0), (0,1), (1,1) and
            // (0,2).
            if (constraints.gridx == 2) {
                constraints.gridx = 0;
                constraints.gridy = constraints.gridy + 1;
            }
        }

    }

    /**
     * Enables every checkbox when Selected is chosen and disables them all when All is chosen. The
     * ticks themselves are kept either way.
     */
    final void updateGameCheckboxes() {
        boolean enabled = this.selectedGamesRadio.isSelected();

        JCheckBox checkbox;
        // Iterates over a copy of the key set. The setEnabled call sits in the loop's update
        // clause, so it runs on each checkbox right after it is fetched.
        for(Iterator iterator = (new ArrayList(this.checkboxToGame.keySet())).iterator(); iterator
                .hasNext(); checkbox.setEnabled(enabled)) {
            checkbox = (JCheckBox) iterator.next();
        }

    }

    /**
     * The cast holds because the constructor installs a RangeMacroTableModel on the table.
     */
    final RangeMacroTableModel getTableModel() {
        return (RangeMacroTableModel) this.macroTable.getModel();
    }

    /**
     * Builds a fresh manager and returns an AppFrame that shows its root panel, with a preferred
     * size of 800 by 600.
     */
    public static AppFrame createFrame() {
        AppFrame frame;
        (frame = new AppFrame("Saved Range Macro Manager")).setContentPane((new RangeMacroManager()).rootPanel);
        frame.setPreferredSize(new Dimension(800, 600));
        return frame;
    }

    /**
     * Builds a PanelFactory from the form, passing the field text untrimmed. With All selected it
     * uses only the three text values. Otherwise it also passes the set of games whose checkboxes
     * are ticked. A MacroParseException from either constructor propagates to the caller.
     */
    final PanelFactory readForm() throws MacroParseException {
        if (this.allGamesRadio.isSelected()) {
            return new PanelFactory(this.macroField.getText(), this.rangeField.getText(), this.descriptionArea.getText());
        } else {
            Set games = new HashSet();
            Iterator iterator = this.checkboxToGame.keySet().iterator();

            // The inner do-while skips unticked checkboxes, and the loop exits only through the
            // return once the iterator runs out. For example, ticks on two of six games give a
            // two-element set.
            while (true) {
                JCheckBox checkbox;
                do {
                    if (!iterator.hasNext()) {
                        return new PanelFactory(games, this.macroField.getText(),
                                this.rangeField.getText(), this.descriptionArea.getText());
                    }
                } while (!(checkbox = (JCheckBox) iterator.next()).isSelected());

                games.add(this.checkboxToGame.get(checkbox));
            }
        }
    }

    // Removes the first existing macro with the same name that shares a game with the given one.
    final void removeOverlapping(PanelFactory macro) throws IOException {
        // Only one macro needs removing, because validateForm rejects a form that overlaps more
        // than one same-named macro.
        for (Object existingObject : this.getTableModel().getMacros()) {
            PanelFactory existing = (PanelFactory) existingObject;
            if (existing.getName().equals(macro.getName())) {
                for (Object game : macro.getGames()) {
                    if (existing.getGames().contains(game)) {
                        // removeMacro already pushes the change to the registry, and saveToFile
                        // then stores it. The return also stops iteration over the list that was
                        // just modified.
                        this.getTableModel().removeMacro(existing);
                        this.getTableModel().saveToFile();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Checks, in order: a non-blank range, a non-blank macro name, at least one ticked game under
     * Selected, that the form parses, that no same-named built-in macro shares a game, and that at
     * most one same-named macro shares a game. Each failure shows a single error dialog and
     * returns false.
     */
    final boolean validateForm() {
        if (this.rangeField.getText().trim().length() == 0) {
            UiHelper.showErrorMessage(this.rootPanel, "Please enter a range");
            return false;
        }
        if (this.macroField.getText().trim().length() == 0) {
            UiHelper.showErrorMessage(this.rootPanel, "Please enter a macro");
            return false;
        }
        if (this.selectedGamesRadio.isSelected()) {
            boolean anyChecked = false;
            for (Object checkbox : this.checkboxToGame.keySet()) {
                if (((JCheckBox) checkbox).isSelected()) {
                    anyChecked = true;
                    break;
                }
            }
            if (!anyChecked) {
                UiHelper.showErrorMessage(this.rootPanel, "Please choose at least one game");
                return false;
            }
        }

        PanelFactory macro;
        try {
            // Parsing here catches syntax errors and supplies the name and games for the checks
            // below; SaveListener calls readForm again afterwards.
            macro = this.readForm();
        } catch (MacroParseException e) {
            UiHelper.showException(this.rootPanel, e);
            return false;
        }

        // The built-in check runs before the overlap count, so a built-in conflict gets its own
        // message even when a single overlap would otherwise be allowed.
        for (Object existingObject : this.getTableModel().getMacros()) {
            PanelFactory existing = (PanelFactory) existingObject;
            if (existing.getName().equals(macro.getName()) && existing.isBuiltIn()) {
                for (Object game : macro.getGames()) {
                    if (existing.getGames().contains(game)) {
                        UiHelper.showErrorMessage(this.rootPanel, "Macro conflicts with existing built-in macro - please use a new macro name");
                        return false;
                    }
                }
            }
        }

        // Counts distinct existing macros, not shared games, because the break stops at the first
        // shared game. For example, a macro for games A and B compared with same-named macros for
        // {A} and {B} counts 2 and is rejected. Compared with one macro for {A,B} it counts 1, is
        // allowed, and replaces that macro on save.
        int overlapCount = 0;
        for (Object existingObject : this.getTableModel().getMacros()) {
            PanelFactory existing = (PanelFactory) existingObject;
            if (existing.getName().equals(macro.getName())) {
                for (Object game : macro.getGames()) {
                    if (existing.getGames().contains(game)) {
                        overlapCount++;
                        break;
                    }
                }
            }
        }

        if (overlapCount > 1) {
            UiHelper.showErrorMessage(this.rootPanel, "Macro has games in common with more than one existing macro");
            return false;
        }

        return true;
    }

}
