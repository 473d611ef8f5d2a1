/*
 * Tests the HandParser singleton's parse-and-format round trip in the classic and generic
 * syntaxes. It also tests HandRange operations on parsed ranges: dead-card removal, weights,
 * containment, shared counts, and building ranges from weight maps, plus combining card lists and
 * grouping hands into suit-isomorphic classes.
 */
package eldenex.hands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import eldenex.batch.RowConverter;
import eldenex.common.GameLookup;
import eldenex.model.Combinator;
import eldenex.poker.AnyHandFilter;
import eldenex.poker.CardDeck;
import eldenex.poker.HandEntry;
import eldenex.util.WeightMapBuilder;

public class HandParserTest
{
    private static HandRange parse(String syntax, String text)
    {
        // Only the first element of the parse result is used, cast to HandRange.
        return (HandRange) HandParser.INSTANCE.parse(syntax, new String[] {text}).get(0);
    }

    private static HandEntry hand(String cards)
    {
        return new HandEntry(CardDeck.parseMask(cards));
    }

    @Test
    public void formatCompactsAndReparses()
    {
        // AsKh is dropped because it already sits inside AKo, "66-99" is written high first, and
        // the four top pairs collapse to "JJ+".
        assertEquals("JJ+,99-66,AKs-ATs,AKo,KsQh", HandParser.INSTANCE.format("Classic",
            parse("CLASSIC", "AA-JJ,66-99,ATs-AKs,AKo,AsKh,KsQh")));
        assertEquals("JJ+,AxKx-AxTx,(KxQx,KxQy)@50", HandParser.INSTANCE.format("generic",
            parse("generic", "AA-JJ,AxKx-AxTx,(KQ)@50")));
        assertEquals("QQ,AcKd", HandParser.INSTANCE.format("generic", parse("generic", "QQ,AcKd")));
        // An empty range formats as the empty string.
        assertEquals("", HandParser.INSTANCE.format("generic", parse("generic", "()")));
        for (String syntax : new String[] {"generic", "classic"}) {
            for (String text : new String[] {"*", "15%", "(AA-JJ,AxKx-AxTx)@50,(KQ)@100,(T9)@30", "xy!RR,AsKs"}) {
                HandRange r = parse(syntax, text);
                // The text is used as the failure message, and the range must survive format plus
                // reparse unchanged.
                assertEquals(text, r, parse(syntax, HandParser.INSTANCE.format(syntax, r)));
            }
        }
    }

    @Test
    public void staticFormatCountsClassesWithoutDeadCards()
    {
        long dead = CardDeck.parseMask("As");
        HandRange r = parse("generic", "AA-QQ,AxKx").withoutCards(dead);
        // With As dead: AA keeps 3 combos, KK 6, QQ 6, and AxKx keeps 3 suited AK.
        assertEquals(3 + 6 + 6 + 3, r.handCount());
        // AxKx is still written as a class even though As is dead.
        assertEquals("QQ+,AxKx", HandParser.format(HandParser.INSTANCE.getContext(), HandTypes.fromRange(r), dead));
    }

    @Test
    public void rangeOperations()
    {
        HandRange aces = parse("generic", "AA");
        HandRange range = parse("generic", "(AA)@40,AK");
        assertEquals("6 hands", aces.describe());
        assertEquals("1 hand", parse("generic", "AsAh").describe());
        assertEquals(3, aces.withoutCards(CardDeck.parseMask("Ac")).handCount());
        // A weight survives dead-card removal on the combos that remain.
        assertEquals(Integer.valueOf(40), range.withoutCards(CardDeck.parseMask("Ac")).weightOf(hand("AdAh")).get());
        // All 6 aces combos lie in both ranges.
        assertEquals(6, range.countShared(aces));
        assertTrue(aces.isContainedIn(range));
        assertFalse(range.isContainedIn(aces));
        assertTrue(parse("generic", "*").isAll());
        assertFalse(range.isAll());
        assertEquals(new HashSet<HandEntry>(Arrays.asList(hand("AcAd"), hand("AcAh"), hand("AdAh"))),
            parse("generic", "AA").withoutCards(CardDeck.parseMask("As")).hands());
        // Dead cards set to every card except AsKh leave only the one combo made of those two
        // cards.
        assertEquals(hand("AsKh"), parse("generic", "AxKy").withoutCards(~CardDeck.parseMask("AsKh")).iterator().next());
    }

    @Test
    public void buildersAndCombinator()
    {
        // Every KK combo starts at weight 30, and AcAd is added at 70, so the range has 6 + 1 = 7
        // combos.
        WeightMapBuilder b = new WeightMapBuilder(parse("generic", "KK").hands(), 30);
        b.put(hand("AcAd"), 70);
        HandRange r = HandTypes.fromWeights(b.build());
        assertEquals("AcAd@70,KcKd@30", r.toString().substring(0, 15));
        assertEquals(7, r.handCount());
        // An empty builder gives an empty range.
        assertEquals(0, HandTypes.fromWeights(new WeightMapBuilder().build()).handCount());
        Set<List<String>> hands = new HashSet<List<String>>();
        hands.add(Arrays.asList("Kh", "As"));
        hands.add(Arrays.asList("2c", "2d"));
        // Cards inside a hand are ordered high first, so "Kh","As" prints as AsKh.
        assertEquals("AsKh,2c2d", Combinator.combine(hands).toString());
    }

    @Test
    public void isomorphClasses()
    {
        RowConverter conv = new RowConverter();
        List holdem = conv.toSubstitutedStrings(parse("generic", "*"), 2);
        // The whole hold'em range falls into the familiar 169 starting-hand classes.
        assertEquals(169, holdem.size());
        assertEquals(Arrays.asList("AxAy", "AxKx", "AxKy"), holdem.subList(0, 3));
        // 1755 classes come out of the 22100 possible flops.
        assertEquals(1755, conv.toDistinctStrings(new AnyHandFilter().handRange("***"), 3).size());
        GameLookup lookup = new GameLookup(2);
        // The lookup treats suit-isomorphic hands as one, so AdKd matches AsKs and AdKh does not.
        lookup.add(hand("AsKs"));
        assertTrue(lookup.contains(hand("AdKd")));
        assertFalse(lookup.contains(hand("AdKh")));
    }
}
