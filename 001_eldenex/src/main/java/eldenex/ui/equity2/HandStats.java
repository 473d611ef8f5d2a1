/*
 * Immutable, optional hand counts and percentages for one range, rendered as a short label text
 * and an HTML tooltip. Isolation values describe the hands left after board and dead cards; totals
 * describe the range alone. Without a total both renderings are empty strings, so EMPTY and failed
 * computations blank the label.
 */
package eldenex.ui.equity2;

import java.text.DecimalFormat;

import eldenex.util.Maybe;

public final class HandStats
{

	private final Maybe totalHands;
	private final Maybe totalPercent;
	private final Maybe isolationHands;
	private final Maybe isolationPercent;
	public static final HandStats EMPTY = new HandStats(Maybe.empty(), Maybe.empty(), Maybe.empty(), Maybe.empty());

	public HandStats(Maybe totalHands, Maybe totalPercent, Maybe isolationHands, Maybe isolationPercent)
	{
		this.totalHands = totalHands;
		this.totalPercent = totalPercent;
		this.isolationHands = isolationHands;
		this.isolationPercent = isolationPercent;
	}

	public final String toSummary()
	{
		if(totalHands.isEmpty())
		{
			return "";
		}
		int hands;
		// The label prefers the count after board and dead cards, falling back to the full count.
		if(isolationHands.isPresent())
		{
			hands = ((Integer)isolationHands.get()).intValue();
		} else
		{
			hands = ((Integer)totalHands.get()).intValue();
		}
		return formatHands(hands);
	}

	private static String formatHands(int hands)
	{
		if(hands == 1)
		{
			return "1 hand";
		} else
		{
			return (new StringBuilder()).append(hands).append(" hands").toString();
		}
	}

	/**
	 * Always exactly two decimals, so 0.4525 renders as 0.45 and 5 as 5.00.
	 */
	private static String formatPercent(double d)
	{
		DecimalFormat format;
		(format = new DecimalFormat()).setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format.format(d);
	}

	public final String toHtml()
	{
		if(totalHands.isEmpty())
		{
			return "";
		}
		StringBuilder stringbuilder;
		(stringbuilder = new StringBuilder()).append("<html>");
		// Example, 6 hands with 1 clashing a board card: "5 hands after board/dead", its percent,
		// "6 hands in isolation", then the percent of all hands; percent lines need a Hand2 game.
		if(isolationHands.isPresent())
		{
			stringbuilder.append(formatHands(((Integer)isolationHands.get()).intValue())).append(" after board/dead<br>");
		}
		if(isolationPercent.isPresent())
		{
			stringbuilder.append(formatPercent(((Double)isolationPercent.get()).doubleValue())).append("% of hands after board/dead<br>");
		}
		stringbuilder.append(formatHands(((Integer)totalHands.get()).intValue()));
		if(isolationHands.isPresent())
		{
			stringbuilder.append(" in isolation");
		}
		stringbuilder.append("<br>");
		if(totalPercent.isPresent())
		{
			stringbuilder.append(formatPercent(((Double)totalPercent.get()).doubleValue())).append("% of all hands");
			if(isolationHands.isPresent())
			{
				stringbuilder.append(" in isolation");
			}
			stringbuilder.append("<br>");
		}
		stringbuilder.append("</html>");
		return stringbuilder.toString();
	}
}
