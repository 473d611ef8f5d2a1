/*
 * Required item whose create always returns a new FrequencyStat row, ignoring the hint.
 */
package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class ChanceItemFactory extends RequiredItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		return Maybe.of(new FrequencyStat(context, name));
	}
}
