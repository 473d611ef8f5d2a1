/*
 * Required item whose create always returns a new TurnRiverRow for the given tag, ignoring the
 * hint.
 */
package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class TurnRiverRowFactory extends RequiredItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		return Maybe.of(new TurnRiverRow(name, context));
	}
//End public Maybe create(String, Context, Maybe)
}
