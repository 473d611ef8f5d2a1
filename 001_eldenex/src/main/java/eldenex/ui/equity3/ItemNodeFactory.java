package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

/**
 * Always yields a new WhatIsStat for the context; the hint is ignored.
 */
final class ItemNodeFactory extends RequiredItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		return Maybe.of(new WhatIsStat(context, name));
	}
//End public Maybe create(String, Context, Maybe)
}
