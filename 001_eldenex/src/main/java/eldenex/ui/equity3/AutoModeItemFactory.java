/*
 * Optional item whose create always returns a ModeRow preset to the automatic search mode,
 * ignoring the hint.
 */
package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.app.SearchMode;
import eldenex.ui.context.Context;

final class AutoModeItemFactory extends OptionalItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		return Maybe.of(new ModeRow(context, name, SearchMode.AUTO));
	}
//End public Maybe create(String, Context, Maybe)
}
