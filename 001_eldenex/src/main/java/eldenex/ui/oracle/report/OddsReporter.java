/*
 * Assembles the text report of oracle results. It has a linked title line, an optional situation
 * summary taken from the shared BoardState, one paragraph per result pane, and an optional PQL
 * query. All markup goes through the OutputFormat currently held in RenderingPreferences, so a
 * change of format in the settings changes the whole report. Each pane's view receives the
 * reporter itself, which gives it access to the formatting helpers and the graph and raw-data
 * checks. truncateLabels shortens player labels in result tables when range strings are shown.
 */
package eldenex.ui.oracle.report;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldenex.poker.HandParseException;
import eldenex.engine.results.OddsResults;
import eldenex.engine.equity.EquityData;
import eldenex.ui.UiHelper;
import eldenex.ui.license.LicenseManager;
import eldenex.ui.format.OutputFormat;
import eldenex.ui.context.BoardState;
import eldenex.ui.view.ChildPane;
import eldenex.ui.view.Pane;
import eldenex.ui.view.TabView;

/**
 * Builds the text report of oracle results, formatted according to the current rendering preferences.
 * 
 */
public final class OddsReporter
{
	private final BoardState session;
	private final RenderingPreferences settings;

	public OddsReporter(BoardState session, RenderingPreferences settings)
	{
		this.session = session;
		this.settings = settings;
	}

	/**
	 * Parse failures in the summary or the PQL section are written into the report as text rather
	 * than thrown, so the other sections still appear. Items must be Pane instances, or the cast
	 * throws ClassCastException.
	 */
	public final String buildReport(List items, OddsResults results)
	{
		OddsReporter s;
		StringBuilder toReturn;
		String toAppend;
		toReturn = new StringBuilder();
		toReturn.append(
				(s = this).formatBlock(s.settings.getOutputFormat().link((s = this).formatHeader((toAppend =
						"AcmeCards Odds Oracle Results").toString() +
						" (" + UiHelper.VERSION + " " +
						(LicenseManager.instance.isFullAccess() ? "Professional" : "Basic") + ")"),
						"http://acmecards.example/odds_oracle")));
		try
		{
			toReturn.append((toAppend = s.buildSummary()));
		}
		catch (HandParseException e)
		{
			toReturn.append("Error in parse: ").append(e.getMessage());
		}

		Pane p;

		// Panes are formatted in list order, and each one's text is wrapped as a paragraph and
		// followed by a newline.
		for (Object item : items)
		{
			p = (Pane) ((item = item));
			toAppend = p.getView().format(results, s);
			toReturn.append((toAppend = s.settings.getOutputFormat().paragraph(toAppend)))
					.append("\n");
		}

		try
		{
			toReturn.append((toAppend = s.buildPql(items)));
		}
		catch (HandParseException e)
		{
			toReturn.append("Error in parse ").append(e.getMessage());
		}

		return toReturn.toString();
	}

	private String buildPql(List items)
	{
		OddsReporter s;

		// Returns empty text when PQL display is off, so the report simply leaves the section out.
		if (!(s = this).settings.isShowPql())
		{
			return "";
		}
		else
		{
			final ArrayList titles;
			OutputFormat format;
			String pql;

			titles = new ArrayList();

			// The query is built from the titles of the flattened items, so a ChildPane
			// contributes its inner pane's title and a TabView contributes nothing.
			for (Object item : flattenItems(items))
			{
				titles.add(((Pane) item).getTitle());
			}

			pql = this.session.toQuery(titles);
			format = s.settings.getOutputFormat();
			return format.boldLine("PQL") + format.code(pql);
		}
	}

	/**
	 * Replaces each ChildPane with its inner object, drops TabView items and keeps everything else
	 * in order: [A, ChildPane(B), TabView] gives [A, B].
	 */
	private static List flattenItems(List items)
	{
		ArrayList toReturn;
		toReturn = new ArrayList();
		Object object;

		for (final Object o : items)
		{
			if ((object = o) instanceof ChildPane)
			{
				toReturn.add(((ChildPane) (object)).getInner());
			}
			else if (!(object instanceof TabView))
			{
				toReturn.add(object);
			}
		}

		return toReturn;
	}

	private String buildSummary()
	{
		OddsReporter s;

		final StringBuilder summary;

		s = this;
		DisplayMode situationSpec;

		// DisplayMode.NONE yields no summary. FULL adds a game-and-syntax header and one line per
		// hand with its range. Any other mode keeps only the board/dead line and the condition
		// line.
		if ((situationSpec = s.settings.getSituationSpec()) == DisplayMode.NONE)
		{
			return "";
		}

		EquityData situation;

		summary = new StringBuilder();
		situation = (s = this).session.getEquityData();

		if (situationSpec == DisplayMode.FULL)
		{
			summary.append(s.formatLine(s.formatHeader(situation.getGame().toString() + ", " + situation.getSyntax() + " syntax")));
		}

		// The board part and the dead part are each left out when their count is zero. With dead
		// cards but no board, the line starts with a space: " Dead - ...".
		if ((situation.getBoardCount() > 0) || (situation.getDeadCount() > 0))
		{
			summary.append(s.formatLine(
					((situation.getBoardCount() > 0 ? "Board - " + situation.getBoard() : "") +
					(situation.getDeadCount() > 0 ? " Dead - " + situation.getDeadCards() : ""))));
		}

		if (s.session.getCondition().isPresent())
		{
			summary.append(s.formatLine(s.formatHeader(s.session.getCondition().get().toString())));
		}

		String player;

		if (situationSpec == DisplayMode.FULL)
		{
			for (Object hand : situation.getHands())
			{
				player = (String) hand;
				summary.append(s.formatLine(s.formatHeader(player +
						" " +
						situation.getRange(player))));
			}
		}

		return summary.toString();
	}

	/**
	 * BOTH satisfies showsGraphs and showsRawData alike.
	 */
	public final boolean showsGraphs()
	{
		return (this.settings.getHistogram() == ResultDisplay.GRAPHS) ||
				(this.settings.getHistogram() == ResultDisplay.BOTH);
	}

	public final boolean showsRawData()
	{
		return (this.settings.getHistogram() == ResultDisplay.RAW_DATA) ||
				(this.settings.getHistogram() == ResultDisplay.BOTH);
	}

	public final RenderingPreferences getSettings()
	{
		return this.settings;
	}

	public final String formatBold(String input)
	{
		return this.settings.getOutputFormat().bold(input);
	}

	public final String formatBlock(String input)
	{
		return this.settings.getOutputFormat().boldLine(input);
	}

	public final String formatLine(String input)
	{
		return this.settings.getOutputFormat().line(input);
	}

	public final String formatTable(ResultTable results)
	{
		return this.settings.getOutputFormat().formatReport(results);
	}

	public final String formatHeader(String input)
	{
		return this.settings.getOutputFormat().escape(input);
	}

	public final String formatImage(String input)
	{
		return this.settings.getOutputFormat().image(input);
	}

	/**
	 * Builds a six-digit lowercase RGB hex string: the color (0, 170, 0) gives 00aa00.
	 */
	public final String getColorHex()
	{
		Color color;

		return toHexPair((color = this.settings.getGraphColor()).getRed()) +
				toHexPair(color.getGreen()) +
				toHexPair(color.getBlue());
	}

	/**
	 * Used in the getColorHex() method to append 2-digit strings for the RGB component colors.
	 * 
	 * @param in
	 *            the color component to convert
	 * @return the lower-case 2-character hex string representing the integer, padded front with 0's if necessary
	 */
	private static String toHexPair(int in)
	{
		String result;

		if ((result = Integer.toHexString(in)).length() == 1)
		{
			result = "0" + result;
		}

		return result;
	}

	/**
	 * Applies only when player labels are range strings. Each hand name maps to its range, cut to
	 * 20 characters plus "..." when longer than 23. A 30-character range therefore becomes 23
	 * characters, while a range of exactly 23 stays whole.
	 */
	public final ResultTable truncateLabels(ResultTable table)
	{
		final Map replacements;

		if (!this.settings.isRangeString())
		{
			return table;
		}
		else
		{
			replacements = new HashMap();
			EquityData equity;
			String name;
			String toReplace;

			for (Object object : (equity = this.session.getEquityData()).getHands())
			{
				toReplace = (String) object;
				replacements.put(
						toReplace, ((name = equity.getRange(toReplace)).length() > 23 ?
								name.substring(0, 20) + "..." :
								name));
			}

			return table.remapped(replacements);
		}
	}
}
