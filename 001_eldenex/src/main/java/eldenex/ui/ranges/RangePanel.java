package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.poker.CardDeck;
import eldenex.ui.UiHelper;

/**
 *
 * Lets the user build a straight-pattern range from a high rank and a pattern,
 * and summarizes the flush draws present in a set of cards.
 *
 */
class RangePanel implements RangeSource {

  /** The ranks from ace down to deuce */
  static final String AA_22 = "AKQJT98765432";

  /** The drop-down listing the cards in the range pattern */
  private JComboBox rankBox;

  /** The checkbox that is selected when the pattern includes or-higher */
  JCheckBox orHigherBox;

  /** The drop-down listing the range patterns */
  private JComboBox patternBox;

  /** Maps each pattern name to the Callable that builds its range */
  private Map patternActions;

  /** The panel used as parent for error messages */
  JPanel panel;

  /** Create an instance without controls */
  RangePanel() {}

  /** Compute a natural summary of the given run of cards */
  public static List summarize(long[] allCards) {
    // Results come in the order made flush, 4-flush, 3-flush; each is left out when it does not
    // apply.
    List summaryRangeSources = new ArrayList();
    Character tripleSuitCharacter = findTripleSuit(allCards);
    // The suit character is lowercased to form the single suit range string.
    addIfNotNull(
      summaryRangeSources,
      tripleSuitCharacter == null
        ? null
        : new HandRangeSelector(
            "Made flush", Arrays.asList(new String[] { ("" + Character.toLowerCase(tripleSuitCharacter)) } ))
    );
    addIfNotNull(summaryRangeSources, buildFourFlush(allCards));
    addIfNotNull(summaryRangeSources, buildThreeFlush(allCards));
    return summaryRangeSources;
  }

  /** Adds the given element unless it is null */
  private static void addIfNotNull(List list, Object object) {
    if(object != null) list.add(object);
  }

  /** Computes a suit that has three of the given cards in it, or null */
  private static Character findTripleSuit(long[] allCards) {
    Map suitsPresent = countSuits(allCards);
    for(Character suit : (Set<Character>) suitsPresent.keySet()) {
      int suitCount = ((Integer) suitsPresent.get(suit)).intValue();
      // With six or more cards, two suits can reach three; the first in the map's iteration order
      // wins.
      if(suitCount >= 3) return suit;
    }
    return null;
  }

  /** Build a summary of the suits with exactly two of the cards, or null if ineligible */
  private static RangeSource buildFourFlush(long[] allCards) {
    // Only two to four cards qualify; e.g. three cards with two of one suit list that suit.
    if(allCards.length < 2 || allCards.length > 4) return null;
    Map suitsPresent = countSuits(allCards);
    List<String> suitRangeStrings = new ArrayList();
    for(Character suit : (Set<Character>) suitsPresent.keySet()) {
      if(((Integer) suitsPresent.get(suit)).intValue() != 2) continue;
      String suitString = (suit + "").toLowerCase();
      suitRangeStrings.add(suitString);
    }
    if(suitRangeStrings.size() == 0) return null;
    return new HandRangeSelector("4-flush", suitRangeStrings);
  }

  /** Build a summary of the suits with exactly one of the cards, or null if ineligible */
  private static RangeSource buildThreeFlush(long[] allCards) {
    // Only one to three cards qualify; every suit seen exactly once is listed.
    if(allCards.length == 0 || allCards.length > 3) return null;
    Map suitsPresent = countSuits(allCards);
    List<String> suitRangeStrings = new ArrayList();
    for(Character suit : (Set<Character>) suitsPresent.keySet()) {
      if(((Integer) suitsPresent.get(suit)).intValue() != 1) continue;
      String suitString = (suit + "").toLowerCase();
      suitRangeStrings.add(suitString);
    }
    if(suitRangeStrings.size() == 0) return null;
    return new HandRangeSelector("3-flush", suitRangeStrings);
  }

  /** Count the occurrences of each suit among the given cards */
  private static Map countSuits(long[] allCards) {
    Map suitsOfFoundCards = new HashMap();
    for(long card : allCards) {
      // Keys are Character values, so counts merge by suit.
      Character suit = new Character(CardDeck.suitOf(card));
      Integer count = (Integer) suitsOfFoundCards.get(suit);
      if(count == null) count = new Integer(0);
      suitsOfFoundCards.put(suit,  new Integer(count.intValue() + 1));
    }
    return suitsOfFoundCards;
  }

  /** Create the controls and the pattern actions */
  public RangePanel(JPanel panel) {
    // Ranks stop at 4; a top too low for a pattern is rejected or raised by that pattern's action.
    rankBox = new JComboBox(
      new Object[] { "A", "K", "Q", "J", "T", "9", "8", "7", "6", "5", "4" });
    orHigherBox = new JCheckBox("or higher", true);
    patternBox = new JComboBox(
      new Object[] { "rundown", "1-gap", "2-gap", "dbl-gap", "3-straight" });
    // Keys must match the patternBox items exactly, since getRange looks the action up by the
    // selected text.
    patternActions = new HashMap();
    this.panel = panel;
    patternActions.put("rundown", new RundownRange(this));
    patternActions.put("1-gap", new OneGapRange(this));
    patternActions.put("2-gap", new TwoGapRange(this));
    patternActions.put("dbl-gap", new DoubleGapRange(this));
    patternActions.put("3-straight", new RankWindowCallable(this));
  }

  /** Returns the selection that represents the high card of the series */
  final String getSelectedRank() {
    return rankBox.getSelectedItem().toString();
  }

  /** Returns the pattern name that represents the selected range */
  final String getSelectedPattern() {
    return patternBox.getSelectedItem().toString();
  }

  /** Returns the selection as an integer, or null for a face card or ace */
  final Integer getSelectedHigh() {
    try {
      // Numeric ranks parse to their value; A, K, Q, J and T fail to parse and give null.
      return Integer.parseInt(getSelectedRank());
    } catch (NumberFormatException nfe) {
      return null;
    }
  }

  /**
   * The selected top rank, raised to min when "or higher" is ticked; null after an error message
   * when the top is below min and "or higher" is not ticked.
   */
  static String selectedRankAt(RangePanel owner, int min) {
    if (owner.getSelectedHigh() != null && owner.getSelectedHigh().intValue() < min) {
      if (!owner.orHigherBox.isSelected()) {
        UiHelper.showErrorMessage(owner.panel, "Can't construct a " + owner.getSelectedRank() + " high " + owner.getSelectedPattern());
        return null;
      }
      return "" + min;
    }
    return owner.getSelectedRank();
  }

  /** Appends "+" when "or higher" is ticked and the selected top is not an ace. */
  static void appendOrHigher(RangePanel owner, StringBuffer buffer) {
    if (owner.orHigherBox.isSelected() && !owner.getSelectedRank().equals("A")) {
      buffer.append("+");
    }
  }

  /** {@inheritDoc} */
  public String getRange() {
    try {
      // Returns null when the action has shown an error for a top too low; checked exceptions from
      // call are rethrown unchecked.
      return (String) (((Callable) (patternActions.get(getSelectedPattern()))).call());
    } catch (Exception callException) {
      throw new RuntimeException(callException);
    }
  }

  /** {@inheritDoc} */
  public List getHands() {
    // Controls come in display order: pattern, rank, the "high" label, then the or-higher box.
    return Arrays.asList(
      new JComponent[] { patternBox, rankBox, new JLabel("high"), orHigherBox });
  }

};
