/*
 * Builds one row of range controls (a title label, a rank combo, an "or better" checkbox and an
 * optional suit combo) and turns the current choices into a range string. It also offers static
 * helpers that turn a board's cards into labelled straight selectors. The constructor attaches
 * SuitToggleListener to the rank box so the checkbox is enabled only for a specific rank. getHands
 * hands the components out, and getRange reads them back. The straight helpers pass the cards
 * through RangeCalculator, then prune draw hands whose character set contains another hand's set.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import eldenex.util.KeyValue;
import eldenex.ui.UiHelper;

class HandRangeSelector implements RangeSource
{
    private String title;
    /**
     * Suit codes offered; with exactly one entry no suit combo is built and that suit is always
     * used.
     */
    private List suits;
    JComboBox rankBox;
    private JComboBox suitBox;
    JCheckBox orBetterBox;

    public HandRangeSelector(String title)
    {
        this(title, Arrays.asList(new String[]{
            "s", "h", "d", "c"
        }));
    }

    public HandRangeSelector(String title, List suitList)
    {
        rankBox = new JComboBox(new Object[] {
            "any", "A", "K", "Q", "J", "T", "9", "8", "7", "6",
            "5", "4", "3"
        });
        orBetterBox = new JCheckBox("or better", false);
        this.title = title;
        suits = suitList;
        // suitBox stays null for a single-suit list, and getRange and getHands check the suit
        // count or null before touching it; with an empty list the combo holds only "any suit".
        suitBox = suitList.size() != 1 ? new JComboBox((new ArrayList() {
            {
                add("any suit");
                addAll(suits);
            }
        }).toArray()) : null;
        // Starts disabled because the rank box starts on "any"; SuitToggleListener updates it on
        // each rank change.
        orBetterBox.setEnabled(false);

        rankBox.addActionListener(new SuitToggleListener(this));
    }

    public final String getRange()
    {
        StringBuilder b = new StringBuilder();
        String rank = rankBox.getSelectedItem().toString();
        boolean isAce = rank.equals("A");
        
        // Suits to emit: the single suit; or, with "any suit", either "x" when all of s, h, d and
        // c are present or each listed suit; otherwise just the chosen one. An empty suit list
        // yields an empty string.
        for (Iterator iterator = (suits.size() == 1 ? suits : suitBox.getSelectedItem().toString().equals("any suit") ? (suits.contains("s") && suits.contains("h") && suits.contains("d") && suits.contains("c") ? Arrays.asList(new String[] { "x" }) : suits) : Arrays.asList(new String[] { 
            suitBox.getSelectedItem().toString()
        })).iterator(); iterator.hasNext();)
        {
            String suit = (String)iterator.next();
            if (b.length() > 0)
                b.append(",");
            // Traces for rank K, suit s: "any" gives "ss", or better gives "[Ks+]s", and plain
            // gives "Ks[Ks-]"; an ace drops the bracket parts and gives "Ass" both ways.
            if (rank.equals("any"))
                b.append(suit).append(suit);
            else if (orBetterBox.isSelected())
            {
                if (!isAce)
                    b.append("[");
                b.append(rank).append(suit);
                if (!isAce)
                    b.append("+]");
                b.append(suit);
            }
            else
            {
                b.append(rank).append(suit);
                if (!isAce)
                    b.append("[").append(rank);
                b.append(suit);
                if (!isAce)
                    b.append("-]");
            }
        }

        return b.toString();
    }

    public final List getHands()
    {
        List list = new ArrayList();

        // Components in display order; the suit combo is appended only when one was built.
        list.addAll(Arrays.asList(new JComponent[] {
            new JLabel(title), rankBox, new JLabel("high"), orBetterBox
        }));

        if (suitBox != null)
            list.add(suitBox);

        return list;
    }

    HandRangeSelector()
    {
    }

    public static List buildStraightResults(long[] cards, int handSize)
    {
        ArrayList list = new ArrayList();
        
        List madeStraights = new ArrayList();

        // Made straights need at least three cards; the non-nut selector also receives the nut
        // hands joined with commas.
        if (cards.length >= 3)
        {
            KeyValue straights = RangeCalculator.classifyHands(cards);
            List nutStraights = (List)straights.getKey();
            List nonNutStraights = (List)straights.getValue();

            if (nutStraights.size() > 0)
                madeStraights.add(new StringListSelector("Made nut straight", nutStraights, null));

            if (nonNutStraights.size() > 0)
                madeStraights.add(new StringListSelector("Made non-nut straight", nonNutStraights, UiHelper.joinList(nutStraights, ",")));
        }

        list.addAll(madeStraights);
        list.addAll(buildStraightDrawResults(cards, handSize));

        return list;
    }

    private static List buildStraightDrawResults(long[] cards, int handSize)
    {
        ArrayList list = new ArrayList();

        // Draws are built only for two to four cards.
        if (cards.length < 2 || cards.length > 4)
            return list;

        KeyValue groups = RangeCalculator.rangeGroups(cards, handSize);
        Map<Integer, List<String>> handsByOuts = (Map<Integer, List<String>>)groups.getKey();

        if (handsByOuts.isEmpty())
            return list;

        String madeStraights = (String)groups.getValue();
        // An empty made-straight string is passed on as null.
        if (madeStraights.length() == 0)
            madeStraights = null;

        // Out counts are sorted descending, so the first label covers the best draw alone and each
        // later one widens it: counts 8 and 4 give "Straight draw 8 outs" and then "Straight draw
        // 4-8 outs".
        List outCounts = new ArrayList(handsByOuts.keySet());
        Collections.sort(outCounts);
        Collections.reverse(outCounts);

        Integer maxOuts = (Integer)outCounts.get(0);
        List handsFilter = new ArrayList();
        for (Iterator iterator = outCounts.iterator(); iterator.hasNext();)
        {
            Integer outCount = (Integer)iterator.next();
            String label = "Straight draw " + (outCount.intValue() != maxOuts.intValue() ? outCount + "-" + maxOuts : outCount + "") + " outs";
            handsFilter.addAll(handsByOuts.get(outCount));
            
            // keepNonDominated returns a new list, so each selector holds its own snapshot and
            // later additions do not reach earlier selectors.
            handsFilter = keepNonDominated(handsFilter);

            list.add(new ExcludeMadeStraightsSelector(label, handsFilter, madeStraights));
        }

        return list;
    }

    // keeps the hands (in their original order) whose characters do not include all of another hand's
    private static List keepNonDominated(List list)
    {
        Map<String, Set<Character>> map = new HashMap<String, Set<Character>>();
        char[] chars;
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            Set<Character> set = new HashSet<Character>();
            chars = s.toCharArray();

            for (int k = 0; k < chars.length; k++)
            {
                char c = chars[k];
                set.add(c);
            }
            map.put(s, set);
        }

        // Duplicate strings share one map entry, so if that entry survives, every copy is kept in
        // the result below.
        removeDominatedEntries(map);

        ArrayList result = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String hand = (String)iterator.next();
            if (map.containsKey(hand))
                result.add(hand);
        }

        return result;
    }

    // removes every key whose set contains the whole set of another key
    private static void removeDominatedEntries(Map map)
    {
        ArrayList list = new ArrayList(map.keySet());
        // Compares every pair once; with equal sets the first of the pair in HashMap key order is
        // dropped, so "AK" and "KA" keep only one, chosen by hash order. Example: {A,K} against
        // {A,K,Q} removes "AKQ".
        for (int i = 0; i < list.size() - 1; i++)
            for (int j = i + 1; j < list.size(); j++)
            {
                String key1 = (String)list.get(i);
                String key2 = (String)list.get(j);
                Set h1 = (Set)map.get(key1);
                Set h2 = (Set)map.get(key2);

                // A key removed earlier in the loop returns null here and is skipped.
                if (h1 == null || h2 == null)
                    continue;
                if (h1.containsAll(h2))
                {
                    map.remove(key1);
                } else
                {
                    if (!h2.containsAll(h1))
                        continue;
                    map.remove(key2);
                }
            }
    }

}
