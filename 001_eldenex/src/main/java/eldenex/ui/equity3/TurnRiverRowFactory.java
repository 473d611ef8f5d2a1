package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class TurnRiverRowFactory extends RequiredItemFactory
{

	/**
	 * Always yields a new TurnRiverRow for the context; the hint is ignored.
	 */
	public final Maybe create(String name, Context xyRange, Maybe hint)
	{
		return Maybe.of(new TurnRiverRow(name, xyRange));
	}
//End public Maybe create(String, Context, Maybe)
}
