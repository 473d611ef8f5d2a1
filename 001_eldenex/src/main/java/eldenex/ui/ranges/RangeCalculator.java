package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;
import eldenex.util.Combinator;
import eldenex.util.KeyValue;

/**
 * Works on rank bit masks. For each two-rank combination, it finds the five-rank runs that the
 * given cards complete or nearly complete.
 */
final class RangeCalculator {
    /**
     * Ranks run from high to low. The order of PAIR_COMBOS, and of the two ranks inside each pair,
     * follows this order.
     */
    private static final Character[] RANKS = new Character[] {
        'A', 'K', 'Q', 'J', 'T', '9', '8', '7', '6', '5', '4', '3', '2'
    };

    /**
     * All 78 combinations of two distinct ranks (13 * 12 / 2), higher rank first, e.g. {'A','K'}.
     */
    private static final List PAIR_COMBOS = new ArrayList();
    static {
        // i stops at 11 because the last rank has no lower rank to pair with.
        for (int i = 0; i < 12; ++i) {
            for (int j = i + 1; j < 13; ++j) {
                Character[] card_pair = new Character[] {
                    RANKS[i], RANKS[j]
                };
                PAIR_COMBOS.add(card_pair);
            }
        }
    }

    private static List newList() {
        return new ArrayList(1);
    }

    /**
     * Classify the rank pairs that complete a run of five ranks with three of
     * the given cards.
     *
     * @param hands  The cards to combine with.
     *
     * @return A KeyValue pair where the key is a list of the pairs reaching
     * the highest run and the value is a list of the other pairs; both are
     * empty for fewer than three cards.
     */
    static KeyValue classifyHands(final long[] hands) {
        // Three hand ranks are needed beside the pair to fill a run of five.
        if (hands.length < 3) {
            return new KeyValue(newList(), newList());
        }

        // first, we find the highest run that every pair completes.
        List matches = new ArrayList();
        // Stays -1 when no pair completes a run; both returned lists are then empty.
        int best = -1;
        for (Object _pair : PAIR_COMBOS) {
            Character[] pair = (Character[]) _pair;
            Integer maxIndex = maxMatchIndex(pair, hands);
            if (maxIndex != null) {
                int n = maxIndex;
                matches.add(new KeyValue(pair, n));
                best = Math.max(n, best);
            }
        }

        // return two sets: one with the pairs that reach the highest run,
        // another with the rest.
        List bestPairs = new ArrayList();
        List otherPairs = new ArrayList();
        for (Object _kv : matches) {
            KeyValue kv = ((KeyValue) _kv);
            Character[] pair = (Character[]) kv.getKey();
            // Two rank characters, e.g. "AK".
            String pairText = "" + pair[0] + pair[1];
            // best is an int, so the Integer is unboxed and compared by value, not by reference.
            List target = ((Integer) kv.getValue()) == best ? bestPairs : otherPairs;
            target.add(pairText);
        }
        return new KeyValue(bestPairs, otherPairs);
    }

    /**
     * Returns the highest window index 0..9 in which the pair plus some three hand ranks fill all
     * five ranks, or null if none. 9 is the window topped by the ace; 0 is the one using the ace
     * as the lowest rank.
     */
    private static Integer maxMatchIndex(final Character[] pair,
                                         final long[] hands)
    {
        Integer[] pairBits = rankBits(pair);
        Integer[] handBits = rankBits(hands);

        // marks, per lowest rank position, whether a run of five ranks is
        // completed.
        boolean used[] = new boolean[10];
        // Each choice of three hand ranks goes to ComboMarker, which marks completed windows in
        // used.
        new Combinator(handBits, new Integer[3]).forEachCombination(new ComboMarker(pairBits, used));

        // Scanning from the top makes the highest completed window win.
        int index = 9;
        while (index >= 0) {
            if (used[index]) {
                break;
            }
            --index;
        }
        return index >= 0 ? index : null;
    }

    /**
     * Try to make the biggest hand groups possible.
     *
     * @param nodes      The initial nodes.
     * @param maxCards   The maximum number of cards per group.
     * @param cardUnion  The pairs that already complete a run.
     *
     * @return a map: hand-group -> pair-count
     */
    private static Map expandGroups(final Collection nodes,
                                    final int maxCards,
                                    final Collection cardUnion)
    {
        // Keyed by each group's own card set, so those sets must not change while they are in the
        // map.
        Map groupsByCards = new HashMap();
        for (Object _node : nodes) {
            HandGroup node = (HandGroup) _node;
            groupsByCards.put(node.getCards(), node);
        }

        // if we can combine groups and increase their pair-counts, we do that.
        boolean anyChanges = true;
        // Repeats until a full pass adds nothing. values is a snapshot, so puts made during a pass
        // only take effect in the next pass.
        while (anyChanges) {
            anyChanges = false;
            ArrayList values = new ArrayList(groupsByCards.values());
            for (int i = 0; i < values.size() - 1; ++i) {
                for (int j = i + 1; j < values.size(); ++j) {
                    HandGroup node1 = (HandGroup) values.get(i);
                    HandGroup node2 = (HandGroup) values.get(j);
                    int maxPairs = Math.max(node1.pairCount(),
                                             node2.pairCount());
                    // no use in merging, if there's already a group for the
                    // same set of cards that holds all of these pairs.
                    HandGroup merged = node1.merge(node2);
                    // Merges only within maxCards, and only if the merged group has strictly more
                    // pairs than either part.
                    if (merged.cardCount() <= maxCards &&
                        merged.pairCount() > maxPairs)
                    {
                        HandGroup existing = ((HandGroup) groupsByCards.get(merged.getCards()));
                        if (existing != null &&
                                existing.containsPairsOf(merged))
                        {
                            continue;
                        }
                        // if this contains any of the pairs in the union,
                        // then it is redundant.
                        if (merged.coversAny(cardUnion)) {
                            continue;
                        }
                        // Replaces any group already stored for the same cards.
                        groupsByCards.put(merged.getCards(), merged);
                        anyChanges = true;
                    }
                }
            }
        }

        // for every group, we try to see if it's already covered by a
        // smaller group in the map, or not.  if it is not, it goes into the
        // result map.
        Map result = new HashMap();
        for (Object _node2 : groupsByCards.values()) {
            HandGroup node2 = (HandGroup) _node2;
            // Drops a group when a smaller subset of its cards is stored with at least as many
            // pairs.
            if (isCovered(groupsByCards, node2)) {
                continue;
            }
            result.put(node2.sortedKey(), node2.pairCount());
        }
        return result;
    }

    private static boolean isCovered(final Map groupsByCards, final HandGroup node) {
        // Tries subsets from one card fewer down to two cards. A two-card group has no such
        // subset, so it is never covered.
        for (int subsetSize = node.cardCount() - 1; subsetSize >= 2; --subsetSize) {
            SubsetChecker checker = new SubsetChecker(groupsByCards, node);
            Character[] cards = (Character[]) node.getCards().toArray(new Character[node.cardCount()]);
            new Combinator(cards, new Character[subsetSize]).forEachCombination(checker);
            if (checker.found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups the rank pairs that miss a single rank of a run of five.
     *
     * @param hands     The cards to combine with.
     * @param maxCards  Maximum number of cards per hand group.
     *
     * @return A map: number of pairs -> list of groups, and the pairs that
     * already complete a run, joined by commas.
     */
    static KeyValue rangeGroups(final long[] hands, final int maxCards) {
        // to get started, we get a list of pairs that complete no run, and
        // their gaps.  we also keep a list of the pairs that complete one.
        Collection nodes = new ArrayList();
        // Two-rank sets of the pairs that already complete a run. Merged groups containing one of
        // them are skipped in expandGroups.
        Collection completingPairs = new ArrayList();
        for (Object _pair : PAIR_COMBOS) {
            Character[] pair = (Character[]) _pair;
            Integer maxIndex = maxMatchIndex(pair, hands);
            if (maxIndex != null) {
                completingPairs.add(new HashSet(Arrays.asList(new Character[] {
                    pair[0], pair[1]
                })));
                continue;
            }

            Collection gaps = new HashSet();
            Integer[] pairBits = rankBits(pair);
            Integer[] handBits = rankBits(hands);
            // The pair plus two hand ranks is four ranks, so a window holding four of its five
            // shows exactly one missing rank.
            new Combinator(handBits, new Integer[2]).forEachCombination(new GapCollector(pairBits, gaps));
            // Pairs with no gap at all are left out of the groups.
            if (gaps.size() > 0) {
                nodes.add(new HandGroup(Arrays.asList(new Character[] {
                    pair[0], pair[1]
                }), gaps));
            }
        }

        // starting from the single pairs, merge the groups into bigger ones
        // as long as that adds gaps.
        Map pairCounts = expandGroups(nodes, maxCards, completingPairs);

        // assemble the result: pair-count -> list-of-groups
        HashMap result = new HashMap();
        // Inverts the map so that groups with the same pair count share one list.
        for (Object _group : pairCounts.keySet()) {
            String groupKey = (String) _group;
            Integer pairCount = (Integer) pairCounts.get(groupKey);
            List groups = (List) result.get(pairCount);
            if (groups == null) {
                groups = new ArrayList();
                result.put(pairCount, groups);
            }
            groups.add(groupKey);
        }
        return new KeyValue(result, joinGroups(completingPairs));
    }

    /**
     * Each set becomes its rank characters in set iteration order. Sets are joined with commas,
     * and an empty collection gives "".
     */
    private static String joinGroups(final Collection pairSets) {
        StringBuilder range = new StringBuilder();
        for (Object _group : pairSets) {
            Set group = (Set) _group;
            StringBuilder sb = new StringBuilder();
            for (Object _card : group) {
                Character card = (Character) _card;
                sb.append(card);
            }
            if (range.length() > 0) {
                range.append(",");
            }
            range.append(sb.toString());
        }
        return range.toString();
    }

    private static Integer[] rankBits(final Character[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < result.length; ++i) {
            try {
                result[i] = CardDeck.parseRankBit(source[i]);
            } catch (HandParseException e) {
                // Only rank characters from RANKS arrive here, so a parse failure means RANKS and
                // CardDeck disagree.
                throw new InternalError("C.mCB");
            }
        }
        return result;
    }

    private static Integer[] rankBits(final long[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < result.length; ++i) {
            result[i] = CardDeck.rankBitOf(source[i]);
        }
        return result;
    }
}
