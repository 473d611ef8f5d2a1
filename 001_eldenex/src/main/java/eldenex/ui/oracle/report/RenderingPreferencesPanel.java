package eldenex.ui.oracle.report;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel display for the user to choose the various rendering preferences to employ in the report.
 * 
 */
public final class RenderingPreferencesPanel
{
	final JPanel panel;
	final ArrayList listeners;
	final RenderingPreferences settings;
	private final JPanel swatch;

	public RenderingPreferencesPanel(final RenderingPreferences settings)
	{
		RenderingPreferencesPanel s;

		this.settings = settings;
		this.panel = new JPanel(new GridBagLayout());
		this.listeners = new ArrayList();
		JPanel swatch;
		Dimension d;

		(swatch = new JPanel()).setMinimumSize((d = new Dimension(100, 20)));
		swatch.setMaximumSize(d);
		swatch.setPreferredSize(d);
		this.swatch = swatch;
		this.setSwatchColor(settings.getGraphColor());
		// Registered before any other listener, so settings are saved before later listeners see
		// the change.
		this.addChangeListener(new SaveOnChangeListener(this));

		GridBagConstraints c;

		c = new GridBagConstraints();
		Insets leftAlign;
		Insets radioInset;
		Insets defaultInsets;

		leftAlign = new Insets(0, 10, 0, 0);
		defaultInsets = new GridBagConstraints().insets;
		// Label cells use the default GridBagConstraints insets, and value cells are indented 10
		// pixels from the left.
		radioInset = defaultInsets;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		boolean includeSitSpec;

		// The situation row and the PQL checkbox appear only for text output.
		if ((includeSitSpec = (s = this).isTextOutput()))
		{
			s.panel.add(new JLabel("Show Situation"), c);
			c.gridx++;
			c.insets = leftAlign;
			s.panel.add(s.createRadioGroup(DisplayMode.values(), s.settings.getSituationSpec(),
					new DisplayModeHandler(s)), c);
			c.gridy++;
		}

		// Each row resets gridx to 0 for its label and moves to gridx 1 for its control.
		c.gridx = 0;
		c.insets = radioInset;
		s.panel.add(new JLabel("Show"), c);
		c.gridx++;
		c.insets = leftAlign;
		s.panel.add(s.createRadioGroup(ResultDisplay.values(), s.settings.getHistogram(),
				new DataHandler(s)), c);
		c.gridx = 0;
		c.gridy++;
		c.insets = radioInset;
		s.panel.add(new JLabel("Graph Width"), c);
		c.gridx++;
		c.insets = leftAlign;
		s.panel.add(s.createRadioGroup(GraphWidth.values(), s.settings.getWidth(),
				new CategoryHandler(s)), c);
		c.gridx = 0;
		c.gridy++;
		c.insets = radioInset;
		s.panel.add(new JLabel("Graph Height"), c);
		c.gridx++;
		c.insets = leftAlign;
		s.panel.add(s.createRadioGroup(GraphHeight.values(), s.settings.getHeight(),
				new BarTypeHandler(s)), c);
		c.gridx = 0;
		c.gridy++;
		c.insets = radioInset;

		JCheckBox item;

		(item = new JCheckBox("Graph % Labels")).setSelected((s = this).settings.isShowItemLabels());
		item.setHorizontalTextPosition(SwingConstants.LEFT);
		item.addActionListener(new SecondaryFlagListener(s, item));
		s.panel.add(item, c);
		c.gridx = 0;
		c.gridy++;
		c.insets = radioInset;

		JButton button;

		(button = new JButton("Bar Color...")).addActionListener(new BarColorListener(s));
		s.panel.add(button, c);
		c.gridx++;
		c.insets = leftAlign;
		s.panel.add(s.swatch, c);
		c.gridy++;
		c.gridx = 0;
		c.insets = radioInset;
		s.panel.add(new JLabel("Player Labels"), c);
		c.gridx++;
		c.insets = leftAlign;
		s.panel.add(s.createRadioGroup(PlayerLabelType.values(), s.settings.getPlayerOutputType(),
				new PlayerOutputHandler(s)), c);
		c.gridx = 0;
		c.gridy++;
		c.insets = radioInset;
		s.panel.add(new JLabel("Equity Graphs"), c);
		c.gridx++;
		c.insets = leftAlign;
		s.panel.add(s.createRadioGroup(GraphType.values(), s.settings.getGraphType(),
				new GraphTypeHandler(s)), c);

		if (includeSitSpec)
		{
			c.gridx = 0;
			c.gridy++;
			c.insets = radioInset;

			JCheckBox pql;
			(pql = new JCheckBox("Show PQL")).setSelected(s.settings.isShowPql());
			pql.setHorizontalTextPosition(SwingConstants.LEFT);
			pql.addActionListener(new PrimaryFlagListener(s, pql));
			s.panel.add(pql, c);
		}
	}

	/**
	 * Updates the display of the panel to show the specified color.
	 * 
	 * @param color
	 *            the new color to show
	 */
	void setSwatchColor(Color color)
	{
		this.swatch.setBackground(color);
	}

	/**
	 * Returns true if the preferences belong to an output target that is not windowed.
	 */
	private boolean isTextOutput()
	{
		// Text output means a target that is not windowed.
		if (!this.settings.getTarget().isWindowed())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Adds a {@code ChangeListener} for observing changes to this class' output.
	 * 
	 * @param listener
	 *            the {@code ChangeListener} to register which should be notified if the user alters the panel
	 *            settings
	 */
	public final void addChangeListener(ChangeListener listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * The panel component which should be integrated into the user interface.
	 */
	public final JPanel getPanel()
	{
		return this.panel;
	}

	/**
	 * Notifies every registered {@code ChangeListener} that the settings have changed.
	 */
	void persist()
	{
		// Listeners are called in the order they were registered, all receiving the same event
		// whose source is this panel.
		ChangeEvent event = new ChangeEvent(this);

		for (Object listener : this.listeners)
		{
			((ChangeListener) listener).stateChanged(event);
		}
	}

	/**
	 * Creates a selection panel containing a {@code JRadioButton}s for choosing one of the specified enums. The
	 * specified enums values are converted into text using the name() method, converted to lower case.
	 * 
	 * @param values
	 *            the selectable values to be displayed to the user
	 * @param def
	 *            the default selected value shown to the user. From a user-interface perspective, it is selected to
	 *            "on" by default.
	 * @param handler
	 *            the {@code ValueHandler} to be notified when the user changes the selection of this radio group.
	 */
	private JPanel createRadioGroup(Enum[] values, Enum def, ValueHandler handler)
	{
		final JPanel panel;

		GridBagConstraints c;

		// Default constraints place the buttons side by side in one row.
		panel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		ButtonGroup group;

		group = new ButtonGroup();
		JRadioButton option;

		for (Enum value : values)
		{
			(option = new JRadioButton(value.name().toLowerCase())).setSelected(def == value);
			group.add(option);
			option.addActionListener(new EnumSelectionListener(this, handler, value));
			panel.add(option, c);
		}

		return panel;
	}
}
