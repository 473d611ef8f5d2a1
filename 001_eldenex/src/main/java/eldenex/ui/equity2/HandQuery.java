/*
 * Wraps one EquityData with a lazily run HandStatsTask. Its equality decides when two queries
 * count as the same for caching: same game, syntax, first hand text and combined board and dead
 * card mask.
 */
package eldenex.ui.equity2;

import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;
import eldenex.engine.equity.EquityData;
import eldenex.ui.answers.LazyValue;

public class HandQuery
{

	public final EquityData query;
	private LazyValue statsFuture;

	public HandQuery(EquityData query)
	{
		this.query = query;
		statsFuture = new LazyValue(new HandStatsTask(this, query));
	}

	@Override
	public final int hashCode()
	{
		// Hashing only the hand text stays consistent with equals, which requires equal hand text.
		return handName().hashCode();
	}

	public final String handName()
	{
		return query.getRange(query.getHands().get(0));
	}

	// bit mask of the board and dead cards, 0 if they cannot be parsed
	static long cardMask(EquityData equityData)
	{
		long mask;
		try
		{
			return 0L | CardDeck.parseMask(equityData.getDeadCards()) | CardDeck.parseMask(equityData.getBoard());
		}
		catch(HandParseException e)
		{
			mask = 0L;
		}
		return mask;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof HandQuery))
		{
			return false;
		}
		HandQuery other;
		if(!query.getGame().equals((other = (HandQuery)obj).query.getGame()) || !query.getSyntax().equals(other.query.getSyntax()) || !handName().equals(other.handName()))
		{
			return false;
		}
		// Board and dead cards are merged into one mask, so a card on the board or the same card
		// listed as dead compares equal.
		if(cardMask(query) != cardMask(other.query))
		{
			return false;
		} else
		{
			return true;
		}
	}

	public final HandStats getStats()
	{
		HandStats stats;
		try
		{
			stats = (HandStats)statsFuture.get();
		}
		catch(Exception e)
		{
			// Any failure of the stats task reaches the caller as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
		return stats;
	}

	// binomial coefficient: i choose j
	static long combinations(int i, int j)
	{
		// Example: combinations(52, 2) multiplies 52 × 51 = 2652 over 1 × 2 = 2, giving 1326.
		long numerator = 1L;
		long denominator = 1L;
		for(int k = 0; k < j; k++)
		{
			numerator *= i - k;
			denominator *= k + 1;
		}

		return numerator / denominator;
	}
}
