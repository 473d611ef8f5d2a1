/*
 * Splits a weighted hand range into layers. Hands are first grouped by weight, and each group is
 * then covered by suit rules that claim whole grid-cell patterns of it. splitIntoGroups pairs each
 * resulting sub-range with a LayerConfig holding its weight and rule, matchPatternsToRange does
 * the covering, and buildRules fixes the order in which rules are tried, broadest first.
 */
package eldenex.ui.layerdialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldenex.poker.HandEntry;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.hands.HandTypes;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.util.WeightMapBuilder;

final class HandRangeGrouper
{
	final Collection	splitIntoGroups(HandRange range)
	{
		Collection	groups;
		{
			groups = new ArrayList();
			Map	weightToHands = new HashMap();
			for (Iterator i = range.iterator(); i.hasNext();)
			{
				HandEntry	h = (HandEntry) i.next();
				// Assumes every hand in the range carries a weight.
				int	weight = (Integer) range.weightOf(h).get();
				Collection	selectedHands = (Collection) weightToHands.get(weight);
				if (selectedHands == null)
				{
					selectedHands = new ArrayList();
					weightToHands.put(weight, selectedHands);
				}
				selectedHands.add(h);
			}

			// a single weight group is always stored under weight 100
			if (weightToHands.size() == 1)
			{
				Collection	ungrouped = (Collection) weightToHands.values().iterator().next();
				weightToHands.clear();
				weightToHands.put(100, ungrouped);
			}

			for (Iterator i = weightToHands.keySet().iterator(); i.hasNext();)
			{
				Integer	weight = (Integer) i.next();
				Collection	selectedHands = (Collection) weightToHands.get(weight);
				// Each weight group becomes its own range, rebuilt from that group's hands and
				// weight.
				groups.add(KeyValue.of(weight, HandTypes.fromWeights(new WeightMapBuilder(selectedHands, weight.intValue()).build())));
			}
		}

		Collection	out;
		{
			out = new ArrayList();
			for (Iterator i = groups.iterator(); i.hasNext();)
			{
				KeyValue	kv = (KeyValue) i.next();
				int	weight = (Integer) kv.getKey();
				HandRange	hr = (HandRange) kv.getValue();
				// One output entry per rule that claimed hands, so a single weight group can yield
				// several layers.
				for (Iterator p = matchPatternsToRange(hr).iterator(); p.hasNext();)
				{
					KeyValue	entry = (KeyValue) p.next();
					CardRule	pattern = (CardRule) entry.getKey();
					hr = (HandRange) entry.getValue();
					out.add(KeyValue.of(new LayerConfig(weight, pattern), hr));
				}
			}
		}

		return out;
	}

	/**
	 * Tries the rules in buildRules order against all grid patterns; a pattern's hands are claimed
	 * only when all of them are still unclaimed, so earlier, broader rules win. For example, if
	 * the range holds every AxKx hand, the no-suit rule claims them all; if it holds only AsKs,
	 * that rule fails, and (s, none) rewrites AxKx to AsKs and claims it.
	 */
	private Collection	matchPatternsToRange(HandRange hr)
	{
		Collection	patternItems = new ArrayList();
		List	patterns = allPatternStrings();
		Set	remainingHands = new HashSet(hr.hands());
		Set	claimed = new HashSet();
		// Stops trying rules as soon as every hand is claimed.
		for (Iterator r = buildRules().iterator(); r.hasNext() && !remainingHands.isEmpty();)
		{
			CardRule	rule = (CardRule) r.next();
			// Reset for each rule, so each rule's entry holds only the hands that rule claimed.
			claimed.clear();
			for (Iterator p = patterns.iterator(); p.hasNext();)
			{
				String	gridPattern = (String) p.next();
				String	newPattern = rule.apply(gridPattern);
				if (!newPattern.equals(""))
				{
					HandRange	handRange = (HandRange) HandParser.INSTANCE.parse(new String[]{newPattern}).get(0);
					Set	hands = handRange.hands();
					// The size test keeps a pattern that parses to no hands from passing
					// containsAll vacuously.
					if (hands.size() > 0 && remainingHands.containsAll(handRange.hands()))
					{
						claimed.addAll(hands);
						remainingHands.removeAll(hands);
					}
				}
			}

			if (claimed.size() > 0)
			{
				patternItems.add(KeyValue.of(rule, HandTypes.fromWeights(new WeightMapBuilder(claimed, 1).build())));
			}
		}

		// Any hand still unclaimed after all rules raises an InternalError that lists those hands.
		if (remainingHands.size() > 0)
			throw new InternalError("Incomplete mapping: " + remainingHands.toString());
		return patternItems;
	}

	private static List	allPatternStrings()
	{
		List	rankPairs = new ArrayList();
		Collection	rows = RangeGridPanel.buildRowLists();
		for (Iterator r = rows.iterator(); r.hasNext();)
		{
			ArrayList	row = (ArrayList) r.next();
			for (Iterator v = row.iterator(); v.hasNext();)
			{
				String	label = (String) v.next();
				// Spaces are removed, so a diagonal label such as 'A A ' becomes AA, the
				// two-character form CardRule handles.
				rankPairs.add(label.replace(" ", ""));
			}
		}

		return Collections.unmodifiableList(rankPairs);
	}

	// rules are tried in this order: no suits, first suit only, second suit only,
	// equal suits, then every pair of different suits
	private static List	buildRules()
	{
		// Yields 25 rules: 1 without suits, 4 first-only, 4 second-only, 4 with equal suits and 12
		// ordered pairs of different suits.
		List	rules = new ArrayList();
		Maybe	wildCard = Maybe.empty();
		rules.add(new CardRule(wildCard, wildCard));
		for (int i = 0; i < suits.length; i++)
		{
			Maybe	s = Maybe.of(suits[i]);
			rules.add(new CardRule(s, wildCard));
		}

		for (int i = 0; i < suits.length; i++)
		{
			Maybe	s = Maybe.of(suits[i]);
			rules.add(new CardRule(wildCard, s));
		}

		for (int i = 0; i < suits.length; i++)
		{
			Maybe	s = Maybe.of(suits[i]);
			rules.add(new CardRule(s, s));
		}

		for (int i = 0; i < suits.length; i++)
		{
			for (int k = 0; k < suits.length; k++)
			{
				if (suits[i].equals(suits[k]))
					continue;
				rules.add(new CardRule(Maybe.of(suits[i]), Maybe.of(suits[k])));
			}

		}

		return rules;
	}

	private static final String	suits[] = {
		"s", "h", "d", "c"
	};
}
