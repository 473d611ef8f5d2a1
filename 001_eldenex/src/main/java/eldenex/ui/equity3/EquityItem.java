package eldenex.ui.equity3;

import eldenex.core.EquityFormatter;
import eldenex.poker.HandParseException;
import eldenex.util.Maybe;
import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.EquityEngine;
import eldenex.engine.equity.EquityOptions;
import eldenex.ui.app.SearchMode;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.context.Context;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.ChildPane;
import eldenex.ui.view.Pane;

/**
 * Tracks the equity results for a given run of the equity engine.
 */
public final class EquityItem implements ChildPane
{

	/**
	 * label and exact are package-visible because EquityRenderer and EquityResultRow read them.
	 */
	final String label;
	private final EquityData equityData;
	boolean exact;
	private final SearchMode mode;
	private final Context context;

	EquityItem(String label, EquityData equityData, SearchMode mode, Context context)
	{
		this.label = label;
		this.equityData = equityData;
		this.exact = false;
		this.mode = mode;
		this.context = context;
	}
//End EquityItem(String, EquityData, SearchMode, Context)
	
	public final CellFormatter getView()
	{
		return new EquityRenderer(this);
	}
//End public final CellFormatter getView()

	public final String getTitle()
	{
		final String results;
		// Exact results are recomputed by the engine with default options. A HandParseException is
		// rethrown as InternalError with the same message.
		if(exact)
		{
			try
			{
				results = EquityEngine.computeStats(equityData, EquityOptions.DEFAULT, false);
			}//End try to create exact results
			catch(HandParseException ex)
			{
				throw new InternalError(ex.getMessage());
			}
		}//End if exact equity
		else
		{
			results = EquityFormatter.format(equityData, label);
		}//End else, inexact equity
		// The results are wrapped between start and end marker comment lines.
		StringBuilder master = new StringBuilder();
		master.append("/* Start equity stats */\n");
		master.append(results);
		master.append("\n");
		master.append("/* End equity stats */");
		return master.toString();
	}
//End public final String getTitle()

	public final void setExact(boolean flag)
	{
		this.exact = flag;
	}
//End public final void setExact(boolean)

	public final Maybe getStats()
	{
		// Rebuilds an editable row from this result: a non-first selector with the same label,
		// preselected to a ModeRow in this item's mode.
		QuestionSelector selector = new QuestionSelector(label, context, false);
		selector.setTitle("Equity Stats");
		selector.setSelected(Maybe.of(new ModeRow(context, label, mode)));
		return Maybe.of(selector);
	}
//End public final Maybe getStats()

	public final ViewFactory getModel()
	{
		return new EquityResultRow(this, "Equity Stats");
	}
//End public final ViewFactory getModel()

	public final SearchMode getMode()
	{
		return mode;
	}
//End public final SearchMode getMode()

	public final Pane getInner()
	{
		// Returns a new item with the same label, data, mode and context; its exact flag starts
		// false again.
		return new EquityItem(this.label, this.equityData, this.mode, this.context);
	}
}
