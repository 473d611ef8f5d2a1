/*
 * Counterpart of BoardItemFactory: builds a PerPlayerFrequencyStat row, and when the previous
 * selection was a PlayerCountStat, reuses that row's controller so the entered conditions carry
 * across.
 */
package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class EquityItemFactory extends RequiredItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		PerPlayerFrequencyStat newStats = new PerPlayerFrequencyStat(context, name);
		if(hint.isPresent() && hint.get() instanceof PlayerCountStat)
		{
			PlayerCountStat oldStats = (PlayerCountStat) hint.get();
			newStats.setController(oldStats.controller);
		}
		return Maybe.of(newStats);
	}
}
