package eldenex.util;

import java.util.Iterator;

import eldenex.hands.HandRange;
import eldenex.poker.HandEntry;

/** Hands with a weight each. */
public interface WeightedRange
{
    Iterator iterator();

    /** Integer weight; present for every iterated hand. */
    Maybe weightOf(HandEntry hand);

    /** The hands as a HandRange. */
    HandRange weights();
}
