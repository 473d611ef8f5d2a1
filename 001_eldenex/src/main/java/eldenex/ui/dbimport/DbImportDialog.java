/*
 * Builds a dialog that collects database connection details and import filters (date range,
 * history limit, marked hands or tag choice) for a HistoryLoader. Pressing Import calls
 * setBusy(true) and starts a HistoryImportWorker. On a background thread the worker reads these
 * package-private fields, calls buildConnectionSettings and loadHistories. In done() it stores the
 * list in histories, writes preferences and disposes the dialog; on failure it shows the error and
 * calls setBusy(false). Cancel, Escape and the window close box only dispose the dialog. Stored
 * preferences, under keys built by settingKey from the given prefix, seed the connection fields at
 * construction.
 */
package eldenex.ui.dbimport;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.toedter.calendar.JDateChooser;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import eldenex.data.DbConnectionSettings;
import eldenex.data.HistoryLoader;
import eldenex.ui.UiHelper;
import eldenex.ui.dialogs.BaseDialog;

final class DbImportDialog extends
    BaseDialog
{
	/**
	 * Package-private so HistoryImportWorker can use it as the parent component when it shows an
	 * import error.
	 */
	JPanel mainPanel;
	private JButton importButton;
	private JButton cancelButton;
	private JPanel buttonBar;
	private JPanel dbFieldsPanel;
	/**
	 * buildConnectionSettings reads the connection fields. After loadHistories returns,
	 * HistoryImportWorker.done() also stores their text in preferences if saveConnectionCheck is
	 * selected.
	 */
	JTextField dbNameField;
	JTextField dbPortField;
	JPasswordField dbPasswordField;
	JTextField dbUserField;

	/**
	 * Read in HistoryImportWorker.done() only after loadHistories has returned, so ticking or
	 * unticking it while busy has no effect on a load already running.
	 */
	JCheckBox saveConnectionCheck;

	/**
	 * All three are in one ButtonGroup, so at most one is selected. HistoryImportWorker turns the
	 * selected one into a filter limit of 100, 1000 or 5000.
	 */
	JRadioButton limit100Radio;
	JRadioButton limit1000Radio;
	JRadioButton limit5000Radio;
	private JPanel limitPanel;
	private JLabel passwordHintLabel;
	private JLabel markedHandsLabel;
	/**
	 * HistoryImportWorker reads this box even when tagsEnabled has removed it from the panel. It
	 * starts unselected and a removed box cannot be ticked, so in that case the worker passes
	 * false to setOnlyMarked.
	 */
	JCheckBox onlyMarkedCheck;
	private JPanel startDatePanel;
	private JPanel endDatePanel;
	JTextField dbHostField;
	/**
	 * Holds the two fixed entries "Ignore Tags" and "Any/All Tags", followed by any loaded tag
	 * names. HistoryImportWorker matches the two fixed entries by exact text, so the strings in
	 * loadTags and in the worker must stay identical.
	 */
	JComboBox tagCombo;
	private JButton reloadTagsButton;
	private JLabel tagLabel;
	private JPanel tagPanel;
	private JPanel importOptionsPanel;

	// outputs
	List
		histories = null;

	// private stuff
	private final List<JComponent>
		dialogComponents;
	/**
	 * Supplies the default connection settings and the tag list, and, through HistoryImportWorker,
	 * the histories themselves.
	 */
	final HistoryLoader
		historyLoader;
	/**
	 * settingKey puts this in front of every preference key, so dialogs built with different
	 * prefixes keep separate saved connections.
	 */
	private final String
		settingsPrefix;
	/**
	 * Created in the constructor and added to the two date panels. If the end date is null, the
	 * worker sets no end date on the filter. If it is set, the worker moves it forward one day so
	 * that day's histories are included.
	 */
	final JDateChooser
		startDate,
		endDate;
    /**
     * Decides which of the marked-hands row and the tag row stays on the form, and whether
     * HistoryImportWorker sets a tag mode on the filter.
     */
    final boolean
        tagsEnabled;

	/**
	 * Builds the form, wires the listeners, fills the fields from preferences, then either loads
	 * tags or removes the tag row. historyLoader.getTags is called here only when tagsEnabled is
	 * true.
	 */
	public DbImportDialog(JFrame parent, HistoryLoader historyLoader, String settingsPrefix, String showOnlyPasswordHint, boolean tagsEnabled)
	{
		super(parent, "DBImporterDialogDimensions");

		// build the form layout
		mainPanel = new JPanel();
		// Outer grid: row 0 holds contentPanel with every input and row 1 the button bar. Each
		// GridConstraints row index fixes the grid position, not the order of the add calls.
		mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
		buttonBar = new JPanel();
		buttonBar.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		mainPanel.add(buttonBar, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		Spacer buttonSpacer = new Spacer();
		// The spacer takes the spare width in column 0, so Import and Cancel sit at the right
		// edge.
		buttonBar.add(buttonSpacer, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		JPanel buttonPanel = new JPanel();
		// The true argument makes both button columns the same width, so Import and Cancel match
		// in size.
		buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
		buttonBar.add(buttonPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		importButton = new JButton();
		importButton.setText("Import");
		buttonPanel.add(importButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		buttonPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JPanel contentPanel = new JPanel();
		// contentPanel rows: 0 connection header, 1 connection fields, 2 save checkbox, 3
		// separator, 4 import header, 5 import options.
		contentPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1));
		mainPanel.add(contentPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		dbFieldsPanel = new JPanel();
		// dbFieldsPanel rows: 0 host, 1 name, 2 port, 3 user, 4 password, 5 password hint. Labels
		// go in column 0 and inputs in column 1.
		dbFieldsPanel.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1));
		contentPanel.add(dbFieldsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		JLabel dbNameLabel = new JLabel();
		dbNameLabel.setText("DB Name");
		dbFieldsPanel.add(dbNameLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel dbUserLabel = new JLabel();
		dbUserLabel.setText("DB User");
		dbFieldsPanel.add(dbUserLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel dbPasswordLabel = new JLabel();
		dbPasswordLabel.setText("DB Password");
		dbFieldsPanel.add(dbPasswordLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel dbPortLabel = new JLabel();
		dbPortLabel.setText("DB Port");
		dbFieldsPanel.add(dbPortLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dbNameField = new JTextField();
		// Each input gets a preferred width of 150 pixels; the -1 height leaves the height to the
		// component.
		dbFieldsPanel.add(dbNameField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		dbPortField = new JTextField();
		dbFieldsPanel.add(dbPortField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		dbPasswordField = new JPasswordField();
		dbFieldsPanel.add(dbPasswordField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		dbUserField = new JTextField();
		dbFieldsPanel.add(dbUserField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		passwordHintLabel = new JLabel();
		// The constructor later overwrites this text with one built from the showOnlyPasswordHint
		// argument, so this text is not what the user sees.
		passwordHintLabel.setText("<html><i>Typical Passwords: dbpass, postgrespass</i></html>");
		dbFieldsPanel.add(passwordHintLabel, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel dbHostLabel = new JLabel();
		dbHostLabel.setText("DB Host");
		dbFieldsPanel.add(dbHostLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dbHostField = new JTextField();
		dbFieldsPanel.add(dbHostField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
		contentPanel.add(new JSeparator(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		importOptionsPanel = new JPanel();
		// importOptionsPanel rows: 0 start date, 1 end date, 2 marked hands, 3 tag, 4 limit. The
		// constructor later removes either row 2 or row 3.
		importOptionsPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1));
		contentPanel.add(importOptionsPanel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		JLabel startDateLabel = new JLabel();
		startDateLabel.setText("Start Date");
		importOptionsPanel.add(startDateLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel endDateLabel = new JLabel();
		endDateLabel.setText("End Date");
		importOptionsPanel.add(endDateLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		startDatePanel = new JPanel();
		// A FlowLayout panel holds the JDateChooser that the constructor adds after the grid is
		// built.
		startDatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		importOptionsPanel.add(startDatePanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		endDatePanel = new JPanel();
		endDatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		importOptionsPanel.add(endDatePanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		JLabel limitLabel = new JLabel();
		limitLabel.setText("Limit");
		importOptionsPanel.add(limitLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		limitPanel = new JPanel();
		limitPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
		importOptionsPanel.add(limitPanel, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		limit100Radio = new JRadioButton();
		limit100Radio.setText("100 histories");
		limitPanel.add(limit100Radio, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		limit1000Radio = new JRadioButton();
		// With this preselected, an import the user does not touch uses a limit of 1000.
		limit1000Radio.setSelected(true);
		limit1000Radio.setText("1000 histories");
		limitPanel.add(limit1000Radio, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		limit5000Radio = new JRadioButton();
		limit5000Radio.setText("5000 histories");
		limitPanel.add(limit5000Radio, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		markedHandsLabel = new JLabel();
		markedHandsLabel.setText("Marked Hands");
		importOptionsPanel.add(markedHandsLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		onlyMarkedCheck = new JCheckBox();
		onlyMarkedCheck.setText("Only load marked hands");
		importOptionsPanel.add(onlyMarkedCheck, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		tagLabel = new JLabel();
		tagLabel.setText("Tag");
		importOptionsPanel.add(tagLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		tagPanel = new JPanel();
		tagPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
		importOptionsPanel.add(tagPanel, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		tagCombo = new JComboBox();
		tagPanel.add(tagCombo, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		Spacer tagSpacer = new Spacer();
		// The spacer in column 2 absorbs extra width, so the combo and the Reload Tags button stay
		// at the left.
		tagPanel.add(tagSpacer, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		reloadTagsButton = new JButton();
		reloadTagsButton.setText("Reload Tags");
		tagPanel.add(reloadTagsButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		saveConnectionCheck = new JCheckBox();
		// Starts selected, so a finished import saves the connection fields unless the user
		// unticks it.
		saveConnectionCheck.setSelected(true);
		saveConnectionCheck.setText("Save Connection Details");
		contentPanel.add(saveConnectionCheck, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel connectionHeader = new JLabel();
		connectionHeader.setText("<html><h3>Connection Details</h3></html>");
		contentPanel.add(connectionHeader, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		JLabel importHeader = new JLabel();
		importHeader.setText("<html><h3>Import Details</h3></html>");
		contentPanel.add(importHeader, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		// The group makes the limit radios mutually exclusive, so the worker's three separate
		// isSelected checks set at most one limit.
		ButtonGroup limitGroup = new ButtonGroup();
		limitGroup.add(limit5000Radio);
		limitGroup.add(limit5000Radio);
		limitGroup.add(limit1000Radio);
		limitGroup.add(limit100Radio);

        this.tagsEnabled = tagsEnabled;

		this.historyLoader = historyLoader;
		this.settingsPrefix = settingsPrefix;

		// set properties
		setTitle("Import Histories from DB");
		setContentPane(mainPanel);
		// Pressing Enter in a field triggers Import through the root pane's default button.
		getRootPane().setDefaultButton(importButton);

		// Reset so that getHistories returns null until HistoryImportWorker.done() assigns a list.
		this.histories = null;

		// add listeners
		importButton.addActionListener(new ImportButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));

		// The close box does nothing by itself; DialogCloseListener then disposes the dialog, the
		// same result as Cancel or Escape.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogCloseListener(this));

		// Escape disposes the dialog while focus is in any component inside mainPanel.
		mainPanel.registerKeyboardAction(new EscapeKeyListener(this)
			, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
			, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
		);

		// set values
		passwordHintLabel.setText("<html><i>Typical Password: "+ showOnlyPasswordHint +"</i></html>");

		// add custom objects
		startDate = new JDateChooser();
		startDatePanel.add(startDate);

		endDate = new JDateChooser();
		endDatePanel.add(endDate);

		// make it easy to capture the last 30 days
		Calendar date = Calendar.getInstance();
		// Calendar.getInstance() carries the current date and time, so the start is 30 days
		// earlier at the same time of day. The end date is left empty, so no upper bound is
		// applied unless the user picks one.
		date.add(Calendar.DAY_OF_MONTH, -30);
		startDate.setCalendar(date);

		// list of all components on the form in case we need to disable them
		dialogComponents = Arrays.asList(
			importButton
			, cancelButton
			, dbNameField
			, dbPortField
			, dbUserField
			, dbPasswordField
			, dbHostField
			, limit5000Radio
			, limit1000Radio
			, limit100Radio
			, saveConnectionCheck
			, startDate
			, endDate
			, onlyMarkedCheck
			, tagCombo
			, reloadTagsButton
		);

		// load values from preferences
		dbHostField.setText( UiHelper.prefs().get(settingKey("Host"), historyLoader.getConnectionSettings().getHost()) );
		// Each field takes the preference saved under settingKey. If none is stored, it falls back
		// to the loader's current connection settings. For example, with prefix "X" the name comes
		// from key "XDBName".
		dbNameField.setText( UiHelper.prefs().get(settingKey("Name"), historyLoader.getConnectionSettings().getName()) );
		// The port is stored as text, so the int default is turned into a string. The stored text
		// is not checked here; a non-number fails only later, in buildConnectionSettings.
		dbPortField.setText( UiHelper.prefs().get(settingKey("Port"), historyLoader.getConnectionSettings().getPort()+"") +"" );
		dbUserField.setText( UiHelper.prefs().get(settingKey("User"), historyLoader.getConnectionSettings().getUser()) );
		// After any completed import, HistoryImportWorker.done() has stored an empty string under
		// this key. The value is then non-null, so the field is set to empty text instead of being
		// skipped.
		if (savedPassword() != null) dbPasswordField.setText(savedPassword());

		// load tags, unless told not to
		if (tagsEnabled)
		{
			// remove the marked special case
			importOptionsPanel.remove(markedHandsLabel);
			// With tags enabled, the tag row replaces the marked-hands filter. Grid row 2 stays in
			// the layout with nothing in it.
			importOptionsPanel.remove(onlyMarkedCheck);

			// load the tags
			loadTags(true);
			// The loadTags(true) call above shows no error if the stored settings fail. The Reload
			// Tags button, wired only in this branch, calls loadTags(false), so its failures are
			// shown and Any/All Tags gets selected.
			reloadTagsButton.addActionListener(new ReloadTagsListener(this));
		}
		else
		{
			// remove the tag panel from the DB Import
			importOptionsPanel.remove(tagLabel);
			// Without tags, the tag row is removed, and HistoryImportWorker never reads tagCombo.
			importOptionsPanel.remove(tagPanel);
		}
	}

	/**
	 * Rebuilds the combo from two fixed entries plus whatever historyLoader.getTags returns for
	 * the current form values. Any exception leaves only the two fixed entries, including the
	 * IllegalArgumentException that buildConnectionSettings throws for an invalid port. The
	 * exception is shown only when suppressErrors is false.
	 */
	void loadTags(boolean suppressErrors)
	{
		// this holds stuff that will be displayed in the combo box
		List<String> tags = new ArrayList<String>();

		// add 2 default values
		tags.add("Ignore Tags");
		// The worker maps these two exact strings to TagMode.IGNORE and TagMode.ANY; every other
		// entry is passed to TagMode.forTag as a tag name.
		tags.add("Any/All Tags");

		// try to load the tags and dump them into the list
		try
		{
			// Loaded tags are appended after index 1, so the fixed entries keep their positions
			// whether or not loading succeeds.
			tags.addAll(
					historyLoader.getTags(buildConnectionSettings())
			);
		}
		catch(Exception e)
		{
			// unless we're suppressing errors, do something
			if (!suppressErrors) UiHelper.showException(importOptionsPanel, e);
		}

		// hoist all of that stuff into the combo box
		tagCombo.setModel(new DefaultComboBoxModel(tags.toArray(new Object[tags.size()])));

		// unless suppressing errors, select something other than
		// "Ignore Tags" as default selection
		if (tags.size() > 1 && !suppressErrors)
		{
			// The two fixed entries mean the size test always passes, so the choice depends only
			// on suppressErrors. A reload selects Any/All Tags at index 1. The silent constructor
			// load keeps the new model's first entry, Ignore Tags.
			tagCombo.setSelectedIndex(1);
		}
	}

	/**
	 * Builds a key as prefix + "DB" + key; for prefix "X", settingKey("Port") gives "XDBPort".
	 * HistoryImportWorker calls the same method, so saved keys and loaded keys match.
	 */
	String settingKey(String key)
	{
		return settingsPrefix + "DB" + key;
	}

	private String savedPassword()
	{
		// Returns null when nothing was ever stored under the key, and the constructor then leaves
		// the password field untouched.
		return UiHelper.prefs().get(settingKey("Pass"), null);
	}

	/**
	 * Writes the form values onto the object returned by historyLoader.getConnectionSettings() and
	 * returns that object. Host, name, user and password are set before the port is parsed. So a
	 * bad port throws only after those four have already been written.
	 */
	final DbConnectionSettings buildConnectionSettings()
	{
		DbConnectionSettings
			settings;

		int
			port;

		// get the settings from the form
		settings = historyLoader.getConnectionSettings();
		settings.setHost(dbHostField.getText());
		settings.setName(dbNameField.getText());
		settings.setUser(dbUserField.getText());
		// getPassword returns a char array, which is turned into a String for the settings object.
		settings.setPassword(new String(dbPasswordField.getPassword()));

		// convert port and save it
		try
		{
			// test to see that we actually have a number
			port = Integer.parseInt(dbPortField.getText());

			settings.setPort(port);
		}
		catch(NumberFormatException nfe)
		{
			// Integer.parseInt rejects an empty field, surrounding spaces or text such as "54a".
			// The user sees this message through UiHelper.showException, either from
			// HistoryImportWorker or from a tag reload.
			throw new IllegalArgumentException("DB port must be a number");
		}

		return settings;
	}

	/**
	 * Enables or disables each component in dialogComponents and sets the wait cursor or default
	 * cursor on mainPanel. HistoryImportWorker calls setBusy(false) only on failure. On success
	 * the dialog is disposed while still busy.
	 */
	final void setBusy(boolean busy)
	{
		// disable all components on the form
		for (JComponent component : dialogComponents)
		{
			component.setEnabled(!busy);
		}

		// make the mouse pointer reflect the action
		mainPanel.setCursor(new Cursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns null if the dialog closed without a finished load. If the load returned an empty
	 * list, histories is assigned before the "no hands" error is raised, so a later close returns
	 * that empty list.
	 */
	public final List getHistories()
	{
		return histories;
	}
}
