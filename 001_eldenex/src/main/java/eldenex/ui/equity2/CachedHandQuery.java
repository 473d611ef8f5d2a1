/*
 * A hand query paired with its optional computed stats, serving both as the per-label entry and as
 * the cache key.
 */
package eldenex.ui.equity2;

import eldenex.util.Maybe;
import eldenex.engine.equity.EquityData;

final class CachedHandQuery extends HandQuery
{

	final Maybe stats;

	CachedHandQuery(EquityData query, Maybe stats)
	{
		super(query);
		this.stats = stats;
	}

	/**
	 * Builds a new query object, and so a new lazy stats task, over the same EquityData.
	 */
	final CachedHandQuery withStats(Maybe newStats)
	{
		return new CachedHandQuery(query, newStats);
	}

	@Override
	public final boolean equals(Object obj)
	{
		if(!super.equals(obj))
		{
			return false;
		}
		if(!(obj instanceof CachedHandQuery))
		{
			return false;
		}
		CachedHandQuery other = (CachedHandQuery)obj;
		// Stats match only by reference, so equal queries holding different Maybe objects are
		// unequal.
		if(stats == other.stats)
		{
			return true;
		} else
		{
			return false;
		}
	}
}
