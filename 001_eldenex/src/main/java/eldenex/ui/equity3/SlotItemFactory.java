package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class SlotItemFactory extends RequiredItemFactory
{

	/**
	 * Always yields a new StreetSelector for the context; the hint is ignored.
	 */
	public final Maybe create(String name, Context context, Maybe hint)
	{
		return Maybe.of(new StreetSelector(context, name));
	}
//End public Maybe create(String, Context, Maybe)
}
