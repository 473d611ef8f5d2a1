/*
 * Shows a histogram of flop hand categories for the first hand, and handles only Hand2 games. The
 * query names its single column FHC, and buildComponents reads the section from that same name, so
 * the two strings must stay equal.
 */
package eldenex.ui.explorer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import eldenex.poker.Hand2;
import eldenex.util.Maybe;
import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.context.BoardState;
import eldenex.ui.report.ResultSectionImpl;

final class FlopHandCategoryPanel extends QueryPanel
{

	@Override
	protected final String buildQuery(BoardState query)
	{
		// Returns an empty query when the state is invalid, has no hands, or the game is not a
		// Hand2 game.
		if (!query.isValid() || !(query.getHands().size() != 0)
				|| !(query.getGame() instanceof Hand2)) return "";

		String player = (String) query.getHands().get(0);
		String alias = "FHC";

		String expr = "histogram(flopHandCategory(" + player + ")) as " + alias;
		return query.toQuery(Arrays.asList(expr));
	}

	@Override
	protected final List buildComponents(Maybe result, BoardState query)
	{
		List<Component> components = new ArrayList<Component>();
		// The game check comes first, so non-Hand2 games get the notice even when a result is
		// present.
		if (!(query.getGame() instanceof Hand2))
		{
			components.add(new JLabel(query.getGame().toString() + " does not support flop hand categories"));
		}
		else if (result.isPresent())
		{
			components.add(new JLabel("Randomized results (" + getTrials() + " trials)"));
			RenderingPreferences prefs = new RenderingPreferences(OutputTarget.JAVA_OUTPUT);
			OddsReporter reporter = new OddsReporter(query, prefs);

			ResultSectionImpl section = new ResultSectionImpl("Flop Hand Category", "FHC");
			section.populate((OddsResults) result.get(), reporter, null);
			components.add(section.getPanel());
		}
		else
			components.add(new JLabel("No results"));

		return components;
	}

}
