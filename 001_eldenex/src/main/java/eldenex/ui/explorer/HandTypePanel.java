/*
 * Shows, for the first hand, a histogram of five-card hand type on each street of the game. Both
 * builders walk query.getGame().getStreets() in the same order and derive each column as
 * HAND_TYPE_ plus the upper-cased street. A street named turn therefore maps to HAND_TYPE_TURN in
 * both the query and its result section.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import eldenex.util.Maybe;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.context.BoardState;
import eldenex.ui.report.ResultSectionImpl;

final class HandTypePanel extends QueryPanel
{

	@Override
	protected final List buildComponents(Maybe result, BoardState query)
	{
		List<Component> components = new ArrayList<Component>();
		// Games without a hi rating get a notice instead of sections, even when a result is
		// present.
		if (!query.getGame().hasHiRating())
		{
			components.add(new JLabel(query.getGame().toString() + " does not support hand types"));
		}
		else if (result.isPresent())
		{
			components.add(new JLabel("Randomized results (" + getTrials() + " trials)"));
			RenderingPreferences prefs = new RenderingPreferences(OutputTarget.JAVA_OUTPUT);
			OddsReporter reporter = new OddsReporter(query, prefs);

			for (String street : (List<String>) query.getGame().getStreets())
			{
				ResultSectionImpl section = new ResultSectionImpl("5-Card Hand Type on " + street,
						toHandTypeColumn(street));
				section.populate((OddsResults) result.get(), reporter, null);
				components.add(section.getPanel());
			}
		}
		else components.add(new JLabel("No results"));

		return components;
	}

	private static String toHandTypeColumn(String street)
	{
		return "HAND_TYPE_" + street.toUpperCase();
	}

	@Override
	protected final String buildQuery(BoardState query)
	{
		String player = (String) query.getHands().get(0);

		List<String> aliases = new ArrayList<String>();
		for (String street : (List<String>) query.getGame().getStreets())
		{
			// For first hand h and street flop, this yields histogram(handType(h, flop)) as
			// HAND_TYPE_FLOP.
			aliases.add("histogram(handType(" + player + ", " + street + ")) as "
					+ toHandTypeColumn(street));
		}

		return query.toQuery(aliases);
	}
}
