/*
 * Holds the KeyValue items that CheckBoxSelectorBase turns into check boxes, together with one
 * flag for their starting state. categorize groups a hand's distinct ranks into range categories:
 * pairs of one rank, pairs of two distinct ranks, and single ranks. Each later category carries
 * the earlier category strings as a comma-joined subtitle.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.List;

import eldenex.poker.CardDeck;
import eldenex.util.KeyValue;
import eldenex.ui.UiHelper;

public class HitSummary {
  List items;
  /**
   * Starting selected state applied to every box built from items.
   */
  boolean checked;

  public HitSummary(List strings) {
    // Each string becomes both label and value, and all boxes start checked.
    this(wrapStrings(strings), true);
  }

  public HitSummary(List kvList, boolean checked) {
    items = kvList;
    this.checked = checked;
  }

  private static List wrapStrings(List strings) {
    ArrayList kvList = new ArrayList();
    for (Object string : strings) {
      kvList.add(new KeyValue((String) string, (String) string));
    }
    return kvList;
  }

  /**
   * Leaves items null and checked false until the fields are assigned directly.
   */
  HitSummary() {
  }

  /**
   * Keeps one rank character per distinct rank, in first-seen order; for example the ranks of A,
   * K, A give [A, K].
   */
  private static List uniqueCharacters(long[] aHand) {
    ArrayList ranks = new ArrayList();
    //filter them
    for (long value : aHand) {
      Character rank = CardDeck.rankChar(value);
      if (!ranks.contains(rank)) {
        ranks.add(rank);
      }
    }

    return ranks;
  }

  private static List toStrings(List chars) {
    List strings = new ArrayList();
    for (Object aChar : chars) {
      strings.add(aChar + "");
    }

    return strings;
  }

  private static List toPairs(List chars) {
    List pairs = new ArrayList();
    for (Object aChar : chars) {
      pairs.add(aChar + "" + aChar);
    }

    return pairs;
  }

  /**
   * Every unordered pair of distinct ranks, with the earlier rank first; [A, K, Q] gives AK, AQ,
   * KQ, and fewer than two ranks gives an empty list.
   */
  private static List toDistinctPairs(List chars) {
    List pairs = new ArrayList();
    for (int i = 0; i < chars.size() - 1; i++) {
      String first = chars.get(i) + "";
      for (int j = i + 1; j < chars.size(); j++) {
        String second = chars.get(j) + "";
        pairs.add(first + second);
      }
    }

    return pairs;
  }

  /**
   * An empty hand gives no categories. Tracing ranks [A, K]: "Set+" with AA, KK; "2+ hits (no
   * sets)" with AK and subtitle "AA,KK"; "1 hit only" with A, K and subtitle "AA,KK,AK". A single
   * rank skips the middle category.
   */
  public static List categorize(long[] aHand) {
    List categories = new ArrayList();
    if (aHand.length == 0) return categories;

    //do all the computations up front
    List ranks = uniqueCharacters(aHand);
    List singles = toStrings(ranks);
    List pairs = toPairs(ranks);
    List distinctPairs = toDistinctPairs(ranks);

    if (pairs.size() > 0) {
      categories.add(new RangeWithoutTitle("Set+", pairs));
    }
    if (distinctPairs.size() > 0) {
      String sub = pairs.size() == 0 ? null : UiHelper.joinList(pairs, ",");

      categories.add(new RangeWithSubtitles("2+ hits (no sets)", sub, distinctPairs));
    }
    if (singles.size() > 0) {
      String sub;
      ArrayList pairsSubtitle = new ArrayList();
      pairsSubtitle.addAll(pairs);
      pairsSubtitle.addAll(distinctPairs);
      // The subtitle lists the same-rank pairs first, then the distinct-rank pairs.
      sub = pairsSubtitle.size() == 0 ? null : UiHelper.joinList(pairsSubtitle, ",");

      categories.add(new RangeWithTitles("1 hit only", sub, singles));
    }

    return categories;
  }
}
