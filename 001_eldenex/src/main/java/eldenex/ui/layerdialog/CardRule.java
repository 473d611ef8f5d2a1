package eldenex.ui.layerdialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

import eldenex.util.Maybe;

/**
 * Fixes the suit of the first and second card in grid patterns. An empty Maybe leaves that card's
 * placeholder as it is.
 */
final class CardRule
{
	//         four possibilities: (wild wild) (wild non) (non wild) (non non)
	CardRule(Maybe firstSuit, Maybe secondSuit)
	{
		this.firstSuit = firstSuit;
		this.secondSuit = secondSuit;
	}

	// true for four-character patterns that use only one of the placeholders x and y
    private static boolean isMixedCode(String hand)
    {
        if(hand.length() != 4)
            return false;
        else {
            boolean hasX = hand.contains("x");
            boolean hasY = hand.contains("y");
            return hasX != hasY;
        }
    }

	//    four possibilities: (wild wild) (wild non) (non wild) (non non)
	final String	apply(String pattern)
	{
		// With no suit fixed, the pattern is returned unchanged.
		if (!firstSuit.isEmpty() || !secondSuit.isEmpty())
		{
			List	processedTokens = new ArrayList();
			String	tokenStr = ",";
			StringTokenizer	tokenizer = new StringTokenizer(pattern, tokenStr);
			while (tokenizer.hasMoreTokens())
			{
				String	symbolStr = tokenizer.nextToken();
				Maybe	first = firstSuit;
				Maybe	second = secondSuit;

				Maybe	tmp;
				if ((first.isEmpty() && second.isEmpty()))
				{
					tmp = Maybe.of(symbolStr);
				} else
				{
					// Equal fixed suits fit only single-placeholder patterns, so pairs and
					// two-placeholder tokens are dropped.
					if ((symbolStr.length() == 2 || symbolStr.length() == 4 && !isMixedCode(symbolStr)) && first.isPresent() && second.isPresent() && ((String) first.get()).equals(second.get()))
					{
						tmp = Maybe.empty();
					} else
					if (isMixedCode(symbolStr) && first.isPresent() && second.isPresent() && !((String) first.get()).equals(second.get()))
					{
						tmp = Maybe.empty();
					} else
					{
						// A single-placeholder pattern needs both cards on one suit, so a lone
						// fixed suit is copied to the other card.
						if (isMixedCode(symbolStr) && first.isPresent() != second.isPresent())
							if (first.isPresent())
								second = first;
							else
								first = second;
						// Examples: (s,h) on "AxKy" gives "AsKh"; (s,empty) on "AxKy" gives
						// "AsKy"; (s,empty) on "AA" gives "AsA".
						StringBuilder	symbol = new StringBuilder();
						int	i = 0;
						char	ch = symbolStr.charAt(i);
						symbol.append(ch);
						i++;
						if (first.isPresent())
						{
							String	s = (String) first.get();
							symbol.append(s);
						} else
						if (isWildcard(symbolStr.charAt(1)))
						{
							char	ch1 = symbolStr.charAt(1);
							symbol.append(ch1);
						}
						// Tokens need at least two characters. Skipping the first placeholder
						// makes i point at the second rank.
						if (isWildcard(symbolStr.charAt(1)))
							i++;
						char	ch2 = symbolStr.charAt(i);
						symbol.append(ch2);
						i++;
						if (second.isPresent())
						{
							String	s1 = (String) second.get();
							symbol.append(s1);
						} else
						if (i < symbolStr.length() && isWildcard(symbolStr.charAt(i)))
						{
							char	ch3 = symbolStr.charAt(i);
							symbol.append(ch3);
						}
						tmp = Maybe.of(symbol.toString());
					}
				}
				Maybe	result = tmp;
				if (result.isPresent())
				{
					processedTokens.add(result.get());
				}
			}

			// Kept tokens are rejoined with commas; if every token was dropped, the result is "".
			return StringUtils.join(processedTokens.iterator(), ",");
		} else
		{
			return pattern;
		}
	}

    private static boolean isWildcard(char c)
	{
		if (c == 'x' || c == 'y')
			return true;
		else
			return false;
	}

	final Maybe	firstSuit;
	final Maybe	secondSuit;
}
