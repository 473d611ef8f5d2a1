/*
 * Pane for a next-street equity graph. The constructor builds the graph query once from the equity
 * data and matchup, tagged with graphId, and getView and getModel both read results under that
 * same id. getTitle returns the query text itself.
 */
package eldenex.ui.equity3;

import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.GraphBuilder;
import eldenex.engine.equity.MatchupType;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.format.TableSectionRenderer;
import eldenex.ui.report.ResultSectionImpl;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.context.Context;
import eldenex.util.Maybe;

final class NextStreetGraph implements Pane {

	private final MatchupType matchup;
	private final Context context;
	private final String graphId;
	private final String graphSql;
	private final String name;
	private final String title;

	public NextStreetGraph(final String name, final EquityData data,
			final MatchupType matchup, final Context context) {
		this.matchup = matchup;
		this.name = name;
		this.context = context;
		// The id links the query's result name to the renderer and the result section; for
		// example, name "g1" gives "EQUITYGRAPHg1".
		this.graphId = "EQUITYGRAPH" + name;
		final StringBuilder builder = new StringBuilder();
		builder.append(GraphBuilder.buildQuery(data,
				matchup, graphId));
		builder.append(" /* " + matchup + " graph */");
		graphSql = builder.toString();
		// Uses the first hand name, so the data must hold at least one hand.
		title = data.getHands().get(0) + " " + matchup + " Next Street Equity";
	}

	@Override
	public String getTitle() {
		return graphSql;
	}

	@Override
	public CellFormatter getView() {
		return new TableSectionRenderer(title, graphId);
	}

	@Override
	public ViewFactory getModel() {
		return new ResultSectionImpl(title, graphId);
	}

	@Override
	public Maybe getStats() {
		final QuestionSelector q = new QuestionSelector(name, context, false);
		q.setTitle("Graph");
		// The settings pane is recreated with the current matchup preselected.
		q.setSelected(Maybe.of(new MatchupSelector(context, name, matchup)));

		return Maybe.of(q);
	}
}
