/*
 * Computes HandStats for one query: the range size, how many of its hands avoid the board and dead
 * cards, and, for Hand2 games, both counts as a percent of all possible hands.
 */
package eldenex.ui.equity2;

import java.util.Iterator;
import java.util.concurrent.Callable;

import eldenex.poker.HandEntry;
import eldenex.poker.HandParseException;
import eldenex.poker.Game;
import eldenex.poker.Hand2;
import eldenex.hands.HandRange;
import eldenex.util.Maybe;
import eldenex.engine.equity.EquityData;

final class HandStatsTask
	implements Callable
{

	private HandQuery owner;
	private EquityData query;

	HandStatsTask(HandQuery owner, EquityData query)
	{
		this.owner = owner;
		this.query = query;
	}

	private HandStats computeStats()
	{
		Maybe totalPercent = Maybe.empty();
		Maybe isolationHands = Maybe.empty();
		Maybe isolationPercent = Maybe.empty();
		Maybe totalHands;
		String hand = owner.handName();
		long mask = HandQuery.cardMask(query);
		// An empty hand, or a range that fails to parse, yields no total and so renders blank.
		if(hand.length() != 0)
		{
			HandRange handrange;
			try
			{
				Game game = query.getGame();
				totalHands = Maybe.of(Integer.valueOf((handrange = query.parseRange(query.getHands().get(0))).handCount()));
				// A zero mask means no known cards, so no isolation figures are produced.
				if(mask != 0L)
				{
					// hands that use none of the board/dead cards
					int freeHands = 0;
					for(Iterator iterator = handrange.iterator(); iterator.hasNext();)
					{
						HandEntry entry = (HandEntry)iterator.next();
						if((entry.cardMask() & mask) == 0L)
						{
							freeHands++;
						}
					}

					isolationHands = Maybe.of(Integer.valueOf(freeHands));
				}
				if(game instanceof Hand2)
				{
					Hand2 hand2 = (Hand2)game;
					// Example: 6 two-card hands give 100 × 6 / C(52, 2) = 600 / 1326 ≈ 0.45%.
					totalPercent = Maybe.of(Double.valueOf(((100D * handrange.handCount()) / HandQuery.combinations(52, hand2.cardCount()))));
					if(isolationHands.isPresent())
					{
						// number of cards set in the mask
						int j = 0;
						// Each pass clears the lowest set bit, so 3 board cards end with j = 3.
						for(long bits = mask; bits != 0L; j++)
						{
							bits &= bits - 1L;
						}

						// Free hands are measured against the cards left: with 3 known cards and
						// 2-card hands the divisor is C(49, 2) = 1176.
						isolationPercent = Maybe.of(Double.valueOf(((100D * ((Integer)isolationHands.get()).intValue()) / HandQuery.combinations(52 - j, hand2.cardCount()))));
					}
				}
			}
			catch(IllegalArgumentException e)
			{
				// Values set before the failure may remain, but HandStats shows nothing without a
				// total.
				totalHands = Maybe.empty();
			}
			catch(HandParseException e)
			{
				totalHands = Maybe.empty();
			}
		} else
		{
			totalHands = Maybe.empty();
		}
		return new HandStats(totalHands, totalPercent, isolationHands, isolationPercent);
	}

	public final Object call()
	{
		return computeStats();
	}
}
