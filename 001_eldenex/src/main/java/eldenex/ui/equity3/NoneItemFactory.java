package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class NoneItemFactory extends OptionalItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		// Choosing this item clears the selection, after which the caller restores the prompt
		// title.
		return Maybe.empty();
	}
//End public Maybe create(String, Context, Maybe)
}
