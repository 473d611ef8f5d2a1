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

	HandStatsTask(HandQuery handquery, EquityData equitydata)
	{
		owner = handquery;
		query = equitydata;
	}

	/**
	 * An empty hand name, or a range that fails to parse, leaves every value empty.
	 */
	private HandStats computeStats()
	{
		Maybe maybe = Maybe.empty();
		Maybe maybe1 = Maybe.empty();
		Maybe maybe2 = Maybe.empty();
		Maybe maybe4;
		String s = owner.handName();
		long l = HandQuery.cardMask(query);
		if(s.length() != 0)
		{
			HandRange handrange;
			try
			{
				Game game = query.getGame();
				// The total is the number of combos in the first player's range.
				maybe4 = Maybe.of(Integer.valueOf((handrange = query.parseRange((String) query.getHands().get(0))).handCount()));
				// The board/dead count is only computed when at least one card parsed into the
				// mask.
				if(l != 0L)
				{
					// hands that use none of the board/dead cards
					int i = 0;
					HandEntry handentry;
					for(Iterator iterator = handrange.iterator(); iterator.hasNext();)
					{
						HandEntry entry = (HandEntry)iterator.next();
						// A hand counts only if it shares no card with the board or dead cards.
						if(((handentry = entry).cardMask() & l) == 0L)
						{
							i++;
						}
					}

					maybe1 = Maybe.of(Integer.valueOf(i));
				}
				// Percentages are only computed for Hand2 games.
				if(game instanceof Hand2)
				{
					Hand2 hand2 = (Hand2)game;
					// For example, 6 combos in a 2-card game gives 100 * 6 / 1326 ≈ 0.45%.
					maybe = Maybe.of(Double.valueOf(((100D * (double)handrange.handCount()) / (double)HandQuery.combinations(52, hand2.cardCount()))));
					if(maybe1.isPresent())
					{
						// number of cards set in the mask
						int j = 0;
						// Each step clears the lowest set bit. For example, 3 known cards give j =
						// 3 and a denominator of combinations(49, 2) = 1176.
						for(long l1 = l; l1 != 0L; j++)
						{
							l1 &= l1 - 1L;
						}

						maybe2 = Maybe.of(Double.valueOf(((100D * (double)((Integer)maybe1.get()).intValue()) / (double)HandQuery.combinations(52 - j, hand2.cardCount()))));
					}
				}
			}
			catch(IllegalArgumentException e)
			{
				// Without a total, HandStats renders nothing, even if the percentages were already
				// set.
				maybe4 = Maybe.empty();
			}
			catch(HandParseException e)
			{
				maybe4 = Maybe.empty();
			}
		} else
		{
			maybe4 = Maybe.empty();
		}
		return new HandStats(maybe4, maybe, maybe1, maybe2);
	}

	public final Object call()
	{
		return computeStats();
	}
}
