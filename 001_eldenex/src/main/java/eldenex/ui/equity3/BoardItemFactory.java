/*
 * Required item that builds a PlayerCountStat row; when the previous selection was a
 * PerPlayerFrequencyStat, that row's controller is moved over so the entered conditions carry
 * across.
 */
package eldenex.ui.equity3;

import eldenex.util.Maybe;
import eldenex.ui.context.Context;

final class BoardItemFactory extends RequiredItemFactory
{

	public final Maybe create(String name, Context context, Maybe hint)
	{
		PlayerCountStat newStat = new PlayerCountStat(context, name);
		if(hint.isPresent() && hint.get() instanceof PerPlayerFrequencyStat)
		{
			PerPlayerFrequencyStat oldStats = (PerPlayerFrequencyStat) hint.get();
			newStat.setController(oldStats.controller);
		}
		return Maybe.of(newStat);
	}
//End public Maybe create(String, Context, Maybe)
}
