package eldenex.ui.equity2;

import eldenex.util.Maybe;
import eldenex.engine.equity.EquityData;

/**
 * Pairs a query with its stats. Maybe.none means the stats are not computed yet.
 */
final class CachedHandQuery extends HandQuery
{

	final Maybe stats;

	CachedHandQuery(EquityData equitydata, Maybe maybe)
	{
		super(equitydata);
		stats = maybe;
	}

	final CachedHandQuery withStats(Maybe maybe)
	{
		// Keeps the same query, so the result still hashes like the original.
		return new CachedHandQuery(query, maybe);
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
		CachedHandQuery cachedhandquery = (CachedHandQuery)obj;
		// The stats must be the same object, not merely equal.
		if(stats == cachedhandquery.stats)
		{
			return true;
		} else
		{
			return false;
		}
	}
}
