package eldenex.ui.equity2;

import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;
import eldenex.engine.equity.EquityData;
import eldenex.ui.answers.LazyValue;

/**
 * Equality covers game, mode, hand name and the board/dead card mask. It is used as the key of the
 * HandStatsCache.
 */
public class HandQuery
{

	public final EquityData query;
	private LazyValue statsFuture;

	public HandQuery(EquityData equitydata)
	{
		query = equitydata;
		// Stats come from a HandStatsTask for this query and are read through getStats.
		statsFuture = new LazyValue(new HandStatsTask(this, equitydata));
	}

	@Override
	public final int hashCode()
	{
		// Hashes only the hand name, which equal queries always share.
		return handName().hashCode();
	}

	public final String handName()
	{
		return query.getRange((String)query.getHands().get(0));
	}

	// bit mask of the board and dead cards, 0 if they cannot be parsed
	static long cardMask(EquityData equityData)
	{
		long l;
		try
		{
			// Unparseable cards yield 0, the same mask as no cards at all.
			return 0L | CardDeck.parseMask(equityData.getDeadCards()) | CardDeck.parseMask(equityData.getBoard());
		}
		catch(HandParseException e)
		{
			l = 0L;
		}
		return l;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof HandQuery))
		{
			return false;
		}
		HandQuery h1;
		if(!query.getGame().equals((h1 = (HandQuery)obj).query.getGame()) || !query.getSyntax().equals(h1.query.getSyntax()) || !handName().equals(h1.handName()))
		{
			return false;
		}
		if(cardMask(query) != cardMask(h1.query))
		{
			return false;
		} else
		{
			return true;
		}
	}

	public final HandStats getStats()
	{
		HandStats handstats;
		try
		{
			handstats = (HandStats)statsFuture.get();
		}
		catch(Exception e)
		{
			// Any failure while getting the stats is rethrown unchecked.
			throw new RuntimeException(e);
		}
		return handstats;
	}

	// binomial coefficient: i choose j
	static long combinations(int i, int j)
	{
		// Numerator and denominator are built separately. For example, combinations(52, 2) = 2652
		// / 2 = 1326; j = 0 gives 1. With i = 52, both products fit in a long up to j = 11.
		long l = 1L;
		long l1 = 1L;
		for(int k = 0; k < j; k++)
		{
			l *= i - k;
			l1 *= k + 1;
		}

		return l / l1;
	}
}
