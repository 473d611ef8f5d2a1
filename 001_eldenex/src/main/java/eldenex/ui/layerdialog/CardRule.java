/*
 * Rewrites a comma-separated list of rank patterns, whose x and y placeholders mark suit slots, by
 * putting a fixed suit into the first slot, the second slot or both. Tokens that the suit pair
 * cannot fit are dropped. HandRangeGrouper builds one rule per suit combination and applies each
 * rule to every grid label to find which concrete hands a range covers.
 */
package eldenex.ui.layerdialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

import eldenex.util.Maybe;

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
		// With neither suit set, the pattern comes back untouched, so the no-suit rule matches
		// whole grid cells.
		if (!firstSuit.isEmpty() || !secondSuit.isEmpty())
		{
			List	processedTokens = new ArrayList();
			StringTokenizer	tokenizer = new StringTokenizer(pattern, ",");
			while (tokenizer.hasMoreTokens())
			{
				String	token = tokenizer.nextToken();
				Maybe	first = firstSuit;
				Maybe	second = secondSuit;

				Maybe	converted;
				if ((first.isEmpty() && second.isEmpty()))
				{
					converted = Maybe.of(token);
				} else
				{
					// A two-character token such as AA, or a four-character token that is not
					// x-only such as AxKy, cannot take one suit twice, so an equal-suit rule drops
					// it.
					if ((token.length() == 2 || token.length() == 4 && !isMixedCode(token)) && first.isPresent() && second.isPresent() && ((String) first.get()).equals(second.get()))
					{
						converted = Maybe.empty();
					} else
					if (isMixedCode(token) && first.isPresent() && second.isPresent() && !((String) first.get()).equals(second.get()))
					{
						converted = Maybe.empty();
					} else
					{
						// With only one suit given, an x-only token copies it to the other slot,
						// so (s, none) turns AxKx into AsKs.
						if (isMixedCode(token) && first.isPresent() != second.isPresent())
							if (first.isPresent())
								second = first;
							else
								first = second;
						// Builds rank, suit or placeholder, rank, suit or placeholder; i skips a
						// placeholder at index 1 so that it lands on the second rank. For example,
						// (s, none) gives AsKy from AxKy and AsA from AA.
						StringBuilder	symbol = new StringBuilder();
						int	i = 0;
						symbol.append(token.charAt(i));
						i++;
						if (first.isPresent())
						{
							symbol.append((String) first.get());
						} else
						if (isWildcard(token.charAt(1)))
						{
							symbol.append(token.charAt(1));
						}
						if (isWildcard(token.charAt(1)))
							i++;
						symbol.append(token.charAt(i));
						i++;
						// A two-character token has no index 3, so for pairs only a given second
						// suit is appended.
						if (second.isPresent())
						{
							symbol.append((String) second.get());
						} else
						if (i < token.length() && isWildcard(token.charAt(i)))
						{
							symbol.append(token.charAt(i));
						}
						converted = Maybe.of(symbol.toString());
					}
				}
				if (converted.isPresent())
				{
					processedTokens.add(converted.get());
				}
			}

			// Dropped tokens leave no gap, and if every token is dropped the result is the empty
			// string, which HandRangeGrouper skips.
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

	/**
	 * An empty suit leaves that slot's placeholder in place, or adds no suit for a pair.
	 */
	final Maybe	firstSuit;
	final Maybe	secondSuit;
}
