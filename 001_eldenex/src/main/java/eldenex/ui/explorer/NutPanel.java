/*
 * Shows, for each street of the game, a percentage section built from count over a function named
 * nut plus a subclass suffix, applied to the first hand; Lo gives nutLo. Each street s becomes a
 * column NUT_ plus s upper-cased. buildQuery queries that column and a PercentSection in
 * buildComponents reads it back. A FunctionRegistry lookup decides whether the game supports the
 * function at all.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import eldenex.util.Maybe;
import eldenex.pql.functions.FunctionRegistry;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.context.BoardState;
import eldenex.ui.report.PercentSection;

abstract class NutPanel extends QueryPanel
{
	private static String toNutColumn(String street)
	{
		return "NUT_" + street.toUpperCase();
	}

	@Override
	protected final String buildQuery(BoardState query)
	{
		String player = (String) query.getHands().get(0);

		List<String> aliases = new ArrayList<String>();
		for (String street : (List<String>) query.getGame().getStreets())
		{
			aliases.add("count(" + nutName() + "(" + player + ", " + street + ")) as "
					+ toNutColumn(street));
		}

		return query.toQuery(aliases);
	}

	@Override
	protected final List buildComponents(Maybe result, BoardState query)
	{
		List<Component> components = new ArrayList<Component>();
		// When the registry has no such function for the game, only the notice is shown.
		if (FunctionRegistry.INSTANCE.find(nutName(), query.getGame()) == null)
		{
			components.add(new JLabel(query.getGame().toString() + " does not support " + nutName()));
		}
		else if (result.isPresent())
		{
			components.add(new JLabel("Randomized results (" + getTrials() + " trials)"));

			RenderingPreferences prefs = new RenderingPreferences(OutputTarget.JAVA_OUTPUT);
			OddsReporter reporter = new OddsReporter(query, prefs);

			for (String street : (List<String>) query.getGame().getStreets())
			{
				// PercentSection takes the column first and the title second, the reverse of
				// ResultSectionImpl.
				PercentSection section = new PercentSection(toNutColumn(street), "Nut "
						+ getNutSuffix() + " on " + street);
				section.populate((OddsResults) result.get(), reporter, null);
				components.add(section.getPanel());
			}
		}
		else components.add(new JLabel("No results"));

		return components;
	}

	private String nutName()
	{
		return "nut" + getNutSuffix();
	}

	protected abstract String getNutSuffix();
}
