package eldenex.ui.oracle.report;

import java.awt.Color;
import java.util.StringTokenizer;

import eldenex.ui.UiHelper;
import eldenex.ui.format.OutputFormat;

/**
 * The settings used in determining how to render the results.
 * 
 */
public final class RenderingPreferences
{
	/** The default color the graphs should be rendered in. */
	public static final Color DEFAULT_COLOR = new Color(0, 170, 0);

	/**
	 * Every field except target is loaded from and saved to preferences, under keys that end with
	 * the target's label.
	 */
	private OutputFormat outputFormat;
	private ResultDisplay histogram;
	private GraphHeight height;
	private GraphWidth width;
	private Color graphColor;
	private DisplayMode situationSpec;
	private boolean showPql;
	private boolean showItemLabels;
	private GraphType graphType;
	private PlayerLabelType playerOutputType;
	private final OutputTarget target;

	/**
	 * Loads the last-saved settings from the preferences, or if not available, the defaults.
	 */
	public RenderingPreferences(OutputTarget target)
	{
		String label;
		String colorPref;
		StringTokenizer colorTokenizer;

		this.target = target;
		label = target.getLabel();
		this.outputFormat = (OutputFormat) getEnum(OutputFormat.values(),
				"RenderingPreferencesOutputFormat" + label,
				OutputFormat.BBCODE);
		this.histogram = (ResultDisplay) getEnum(ResultDisplay.values(),
				"RenderingPreferencesHistogram" + label, ResultDisplay.BOTH);
		this.height = (GraphHeight) getEnum(GraphHeight.values(),
				"RenderingPreferencesHeight" + label,
				GraphHeight.MEDIUM);
		this.width = (GraphWidth) getEnum(GraphWidth.values(), "RenderingPreferencesWidth" + label,
				GraphWidth.MEDIUM);
		this.graphType = (GraphType) getEnum(GraphType.values(),
				"RenderingPreferencesGraphType" + label,
				GraphType.BOTH);
		this.playerOutputType = (PlayerLabelType) getEnum(PlayerLabelType.values(),
				"RenderingPreferencesPlayerOutputType" + label, PlayerLabelType.RANGE_STRING);
		this.situationSpec = (DisplayMode) getEnum(DisplayMode.values(),
				"RenderingPreferencesSituationSpec" + label, DisplayMode.FULL);
		colorPref = UiHelper.prefs().get("RenderingPreferencesGraphColor" + label,
				colorToString(DEFAULT_COLOR));

		// Any bad color falls back to the default. This covers fewer than three tokens,
		// non-numbers, and components outside 0 to 255, which Color rejects. Tokens after the
		// third are ignored.
		try
		{
			colorTokenizer = new StringTokenizer(colorPref, ",");
			this.graphColor = new Color(Integer.parseInt(colorTokenizer.nextToken()),
					Integer.parseInt(colorTokenizer.nextToken()),
					Integer.parseInt(colorTokenizer.nextToken()));
		}
		catch (Exception thr)
		{
			this.graphColor = DEFAULT_COLOR;
		}

		// PQL is off and item labels are on until the user changes them.
		this.showPql = UiHelper.prefs().getBoolean("RenderingPreferencesShowPQL" + label, false);
		this.showItemLabels = UiHelper.prefs().getBoolean("RenderingPreferencesShowItemLabels" + label,
				true);
	}

	public final OutputTarget getTarget()
	{
		return this.target;
	}

	/**
	 * Saves the current display settings to the preferences, so that they are loaded again the next time.
	 */
	public final void save()
	{
		// Writes every setting, not only the changed one. The keys must match the ones the
		// constructor reads.
		String label;
		label = this.target.getLabel();
		putEnum("RenderingPreferencesOutputFormat" + label, this.outputFormat);
		putEnum("RenderingPreferencesHistogram" + label, this.histogram);
		putEnum("RenderingPreferencesHeight" + label, this.height);
		putEnum("RenderingPreferencesWidth" + label, this.width);
		putEnum("RenderingPreferencesGraphType" + label, this.graphType);
		putEnum("RenderingPreferencesPlayerOutputType" + label,
				this.playerOutputType);
		putEnum("RenderingPreferencesSituationSpec" + label, this.situationSpec);
		UiHelper.prefs().put("RenderingPreferencesGraphColor" + label,
				colorToString(this.graphColor));
		UiHelper.prefs().putBoolean("RenderingPreferencesShowPQL" + label, this.showPql);
		UiHelper.prefs().putBoolean(
				"RenderingPreferencesShowItemLabels" + label, this.showItemLabels);
	}

	/**
	 * Saves the specified enum as a preference using the name() value of the enum.
	 * 
	 * @param key
	 *            the Java preferences location to save the enum to
	 * @param e
	 *            the enum who's name() method should be saved at the specified preference location.
	 */
	private static void putEnum(String key, Enum e)
	{
		// The value must not be null, because name() is called on it.
		UiHelper.prefs().put(key, e.name());
	}

	/**
	 * Fetches the persisted (as a String) preference, and matches it up to a value from the specified array of enum
	 * options. The match is determined by comparing the name() method value of each enum option with the saved
	 * value.
	 * 
	 * @param options
	 *            all of the possible enum values any element for the specified preferences could have
	 * @param key
	 *            the preferences key to fetch the enum value for
	 * @param def
	 *            the single instance that should be returned if no valid value is found.
	 * @return an element of options, based off the String value at the specified preferences key, or def if no
	 *         valid value is found.
	 */
	private static Enum getEnum(Enum[] options, String key, Enum def)
	{
		String prefValue;
		// A missing key reads as the empty string, which matches no constant name, so def is
		// returned.
		prefValue = UiHelper.prefs().get(key, "");

		for (Enum e : options)
		{
			// The match is exact and case-sensitive.
			if (e.name().equals(prefValue))
			{
				return e;
			}
		}

		return def;
	}

	/**
	 * Converts the specified color object into a comma-delimited String of red,green,blue components. Used
	 * primarily for managing preferences.
	 * 
	 * @param c
	 *            the color to convert to a String
	 * @return the 3-integer String representing RGB components, delimited by "," Strings.
	 */
	private static String colorToString(Color c)
	{
		// For example, "0,170,0"; the constructor's tokenizer reads this format back.
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	public final GraphType getGraphType()
	{
		return this.graphType;
	}

	public final void setGraphType(GraphType graphType)
	{
		this.graphType = graphType;
	}

	public final OutputFormat getOutputFormat()
	{
		return this.outputFormat;
	}

	public final void setOutputFormat(OutputFormat outputFormat)
	{
		this.outputFormat = outputFormat;
	}

	public final ResultDisplay getHistogram()
	{
		return this.histogram;
	}

	public final void setHistogram(ResultDisplay histogram)
	{
		this.histogram = histogram;
	}

	public final GraphHeight getHeight()
	{
		return this.height;
	}

	public final void setHeight(GraphHeight height)
	{
		this.height = height;
	}

	public final GraphWidth getWidth()
	{
		return this.width;
	}

	public final void setWidth(GraphWidth width)
	{
		this.width = width;
	}

	public final Color getGraphColor()
	{
		return this.graphColor;
	}

	public final void setGraphColor(Color graphColor)
	{
		this.graphColor = graphColor;
	}

	public final DisplayMode getSituationSpec()
	{
		return this.situationSpec;
	}

	public final void setSituationSpec(DisplayMode situationSpec)
	{
		this.situationSpec = situationSpec;
	}

	public final boolean isShowPql()
	{
		return this.showPql;
	}

	public final void setShowPql(boolean showPql)
	{
		this.showPql = showPql;
	}

	public final boolean isRangeString()
	{
		// True only for RANGE_STRING, which is what makes truncateLabels rewrite player labels.
		if (this.playerOutputType == PlayerLabelType.RANGE_STRING)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final PlayerLabelType getPlayerOutputType()
	{
		return this.playerOutputType;
	}

	public final void setPlayerOutputType(PlayerLabelType playerOutputType)
	{
		this.playerOutputType = playerOutputType;
	}

	public final boolean isShowItemLabels()
	{
		return this.showItemLabels;
	}

	public final void setShowItemLabels(boolean showItemLabels)
	{
		this.showItemLabels = showItemLabels;
	}
}
