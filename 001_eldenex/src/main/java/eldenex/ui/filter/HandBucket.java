/*
 * Holds one histogram cell whose key is a "|"-joined string of "label@score" outcomes, pairing
 * each outcome with a named key by position and keeping the scores for sorting. groupByKey takes
 * buckets that share one key order and, for each key, uses mergeCounts to collapse them by that
 * key's outcome while summing counts. It then sorts each merged list by score and turns it into
 * display labels. Merged buckets keep only the grouped keys' outcomes, so describe and the score
 * list skip the rest.
 */
package eldenex.ui.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/** Represents a bucketed hand, e.g., "top pair | flush draw". */
final class HandBucket implements Comparable
{
    /**
     * Number of hands in this bucket; merging builds a new bucket with the summed count rather
     * than changing this one.
     */
    public final int count;

    HandBucket
        ( String bucketForHand
        , List   groupKeys
        , int    count
        )
    {
        this.count = count;
        keys = groupKeys;
        // Outcomes must be parsed first because the scores are read from them.
        outcomes = parseOutcomes(bucketForHand,groupKeys);
        scores = extractScores(groupKeys,outcomes);
    }

    // Pairs each key with the matching "|"-separated token
    private static Map parseOutcomes(String bucketForHand, List groupKeys)
    {
        Map map = new HashMap();

        StringTokenizer st =
            new StringTokenizer(bucketForHand,"|");

        for (String key:(List<String>)groupKeys) {
            // Tokens are matched to keys by position; fewer tokens than keys makes nextToken
            // throw, and extra tokens are ignored.
            final String val = st.nextToken();
            map.put(key,val);
        }

        return Collections.unmodifiableMap(map);
    }

    private static List extractScores(List groupKeys, Map map)
    {
        List scores = new ArrayList();

        for (String key:(List<String>)groupKeys) {
            final String outcome = (String)map.get(key);
            if (outcome == null) {
                continue;
            }
            // The score is the integer after the '@', so "top pair@2" gives 2; an outcome without
            // '@' throws InternalError.
            if (outcome.contains("@")) {
                final int idx = outcome.indexOf("@");
                final String score = outcome.substring(idx+1);
                Integer val = Integer.parseInt(score);
                scores.add(val);
            } else {
                throw new InternalError();
            }
        }

        return Collections.unmodifiableList(scores);
    }

    public final List getCategoryLabels()
    {
        List labels = new ArrayList();
        for (String key:(List<String>)keys) {
            String outcome = (String)outcomes.get(key);
            // Each label is the text before the first '@' of that key's outcome, in key order.
            labels.add(outcome.substring(0,outcome.indexOf("@")));
        }
        return labels;
    }

    private List keys; // ordered

    private final Map outcomes;

    private final List scores;

    /** Constructor for merging. */
    private HandBucket(Map map, int count, List groupKeys)
    {
        outcomes = map;
        this.count = count;
        keys = groupKeys;
        scores = extractScores(groupKeys,map);
    }

    final String describe()
    {
        StringBuilder sb = new StringBuilder();

        for (String key:(List<String>)keys) {
            final String outcome = (String)outcomes.get(key);
            // Keys outside a merged bucket's group have no outcome and are left out of the
            // description.
            if (outcome == null) {
                continue;
            }
            final int idx = outcome.indexOf("@");
            String   label = outcome.substring(0,idx);
            if (sb.length() != 0) {
                sb.append(" | ");
            }
            sb.append(label);
        }

        // A bucket with no outcomes at all reads as "ANY HAND".
        if (sb.length() == 0) {
            sb.append("ANY HAND");
        }

        return sb.toString();
    }

    static ArrayList groupByKey(ArrayList buckets)
    {
        if (buckets.size() == 0) {
            return new ArrayList();
        }

        ArrayList groupedDescriptions = new ArrayList();
        HandBucket sample = (HandBucket)buckets.get(0);
        // Uses the first bucket's keys for all of them; the result holds one sorted list of
        // descriptions per key, in key order.
        List       keys = sample.keys;

        for (String key:(List<String>)keys) {
            ArrayList merged = mergeCounts( buckets
                                          , new HashSet
                                                (Arrays.asList(new String[]{key})) );
            Collections.sort(merged);
            ArrayList descriptions = new ArrayList();
            for (HandBucket hb:(ArrayList<HandBucket>)merged) {
                descriptions.add(hb.describe());
            }
            groupedDescriptions.add(descriptions);
        }

        return groupedDescriptions;
    }

    static ArrayList mergeCounts(ArrayList buckets, Set group)
    {
        Map mapOfBuckets = new HashMap();

        for (HandBucket bucket:(ArrayList<HandBucket>)buckets) {
            Map map = new HashMap();
            for (String key:(Set<String>)group) {
                map.put(key,bucket.outcomes.get(key));
            }
            HandBucket newBucket =
                (HandBucket)mapOfBuckets.get(map);
            if (newBucket == null) {
                // The first bucket seen for this outcome combination starts from zero; the map key
                // is compared by content, so equal outcomes land in the same entry and their
                // counts add up.
                newBucket = new HandBucket(map,0,bucket.keys);
            }
            final int btotal = bucket.count;
            newBucket =
                new HandBucket
                    ( newBucket.outcomes
                    , newBucket.count + btotal
                    , newBucket.keys );
            mapOfBuckets.put(map,newBucket);
        }

        // HashMap order is unspecified, which is why groupByKey sorts the result.
        return (new ArrayList(mapOfBuckets.values()));
    }

    public final int compareTo(Object obj)
    {
        HandBucket that = (HandBucket)obj;
        // Scores are compared key by key and the first difference decides; buckets with different
        // numbers of scores throw InternalError.
        if (scores.size() != that.scores.size()) {
            throw new InternalError();
        }
        for (int i=0; i<scores.size(); ++i) {
            int diff = (((Integer)scores.get(i)).intValue() - ((Integer)that.scores.get(i)).intValue());
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            }
        }
        return 0;
    }
}
