/*
 * Shows histograms of a query function applied to the first hand on the flop and on the turn. The
 * function's name is nut plus a subclass suffix plus Outs, so Hi gives nutHiOuts. The columns are
 * NUT_OUTS_FLOP and NUT_OUTS_TURN. Before drawing results, buildComponents asks FunctionRegistry
 * whether that function exists for the current game, and shows a notice if it does not.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import eldenex.util.Maybe;
import eldenex.pql.functions.FunctionRegistry;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.context.BoardState;
import eldenex.ui.report.ResultSectionImpl;

abstract class NutOutsPanel extends QueryPanel
{
	private static String toNutOutsColumn(String street)
	{
		return "NUT_OUTS_" + street.toUpperCase();
	}

	@Override
	protected final String buildQuery(BoardState query)
	{
		String player = (String) query.getHands().get(0);

		List<String> aliases = new ArrayList<String>();
		// Unlike NutPanel, the streets here are fixed to flop and turn rather than taken from the
		// game.
		for (String street : streets())
		{
			aliases.add("histogram(" + nutOutsName() + "(" + player + ", " + street + ")) as "
					+ toNutOutsColumn(street));
		}

		return query.toQuery(aliases);
	}

	private static List<String> streets()
	{
		return Arrays.asList("flop", "turn");
	}

	@Override
	protected final List buildComponents(Maybe result, BoardState query)
	{
		List<Component> components = new ArrayList<Component>();

		// A null lookup means the game lacks this function; that notice takes precedence over any
		// result.
		if (FunctionRegistry.INSTANCE.find(nutOutsName(), query.getGame()) == null)
		{
			components.add(new JLabel(query.getGame().toString() + " does not support " + nutOutsName()));
		}
		else if (result.isPresent())
		{
			components.add(new JLabel("Randomized results (" + getTrials() + " trials)"));
			RenderingPreferences prefs = new RenderingPreferences(OutputTarget.JAVA_OUTPUT);
			OddsReporter reporter = new OddsReporter(query, prefs);

			for (String street : streets())
			{
				ResultSectionImpl section = new ResultSectionImpl("Nut " + getNutSuffix()
						+ " outs on " + street, toNutOutsColumn(street));
				section.populate((OddsResults) result.get(), reporter, null);
				components.add(section.getPanel());
			}
		}
		else
			components.add(new JLabel("No results"));

		return components;
	}

	private String nutOutsName()
	{
		return "nut" + getNutSuffix() + "Outs";
	}

	/**
	 * Returns the text placed between nut and Outs in the function name; it is also shown in
	 * section titles.
	 */
	protected abstract String getNutSuffix();
}
