/*
 * Reports, for the first hand on the flop and on the turn, whether it has a made flush, a
 * four-flush or, on the flop only, a three-flush. buildQuery emits one histogram column per
 * street, named FLUSHINESS_FLOP and FLUSHINESS_TURN. buildComponents shows a sortable section for
 * each of those columns. Only Hand2 games are handled.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import eldenex.poker.Hand2;
import eldenex.poker.HandParseException;
import eldenex.util.Maybe;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.context.BoardState;
import eldenex.ui.report.ResultSectionImpl;

final class FlushPanel extends QueryPanel
{

	@Override
	protected final String buildQuery(BoardState query)
	{
		// For non-Hand2 games the query builder throws instead of returning a query, and
		// buildComponents shows "Flop games only" for them.
		if (!(query.getGame() instanceof Hand2)) throw new HandParseException("Flop games only");

		String player = (String) query.getHands().get(0);
		List<String> aliases = new ArrayList<String>();
		for (String street : streets())
		{
			StringBuilder expr = new StringBuilder("histogram(");
			// Branches are tried in order, so a made flush or better is labelled before any draw
			// is checked.
			expr.append("case when handtype(").append(player).append(", ").append(street)
					.append(") >= flush then 'have/beat flush'\n");
			expr.append("               when fourFlush(").append(player).append(", ").append(street)
					.append(") then '4-flush'\n");

			// don't report backdoor flush draw on the turn
			if (street.equals("flop"))
			{
				expr.append("               when threeFlush(").append(player).append(", ").append(street)
						.append(") then '3-flush'\n");
			}

			// Every other case falls into one bucket, so the flop has four labels and the turn has
			// three.
			expr.append("               else 'no flush/draws' end) as ")
					.append(toFlushColumn(street));

			aliases.add(expr.toString());
		}
		return query.toQuery(aliases);
	}

	private static String toFlushColumn(String street)
	{
		return "FLUSHINESS_" + street.toUpperCase();
	}

	/**
	 * Shared by buildQuery and buildComponents so that the columns queried and the sections shown
	 * line up.
	 */
	private static List<String> streets()
	{
		return Arrays.asList("flop", "turn");
	}

	@Override
	protected final List buildComponents(Maybe result, BoardState query)
	{
		List<Component> components = new ArrayList<Component>();
		if (!(query.getGame() instanceof Hand2))
			components.add(new JLabel("Flop games only"));
		else if (result.isPresent())
		{
			components.add(new JLabel("Randomized results (" + getTrials() + " trials)"));
			RenderingPreferences prefs = new RenderingPreferences(OutputTarget.JAVA_OUTPUT);
			OddsReporter reporter = new OddsReporter(query, prefs);

			for (String street : streets())
			{
				ResultSectionImpl section = new ResultSectionImpl("Best flush draw on " + street,
						toFlushColumn(street));
				section.setSortEnabled(true);
				section.populate((OddsResults) result.get(), reporter, null);
				components.add(section.getPanel());
			}
		}
		else
			components.add(new JLabel("No results"));

		return components;
	}
}
