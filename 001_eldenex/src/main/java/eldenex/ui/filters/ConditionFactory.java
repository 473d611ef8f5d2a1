/*
 * Builds the menu trees for the statistics and filter editor: each ConditionNode wraps a StatQuery
 * that carries a display label plus the function, selector, street, player, count, rating or
 * equity value it sets. The three public entry points take a BoardState and shape the trees by
 * game: Hand2 versus StudGame, which rating and lo flags the game reports, and whether
 * FunctionRegistry finds a function for that game. Street lists come from boardStreetNodes, which
 * throws InternalError for any other game type. Many helpers build one node or list and pass the
 * same objects to addChild on several parents. The singleton holds no state between calls.
 */
package eldenex.ui.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import eldenex.engine.eval.HandCategory;
import eldenex.pql.functions.FunctionRegistry;
import eldenex.poker.Game;
import eldenex.poker.Hand2;
import eldenex.game.StudGame;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;

/**
 * Creates condition nodes
 */


public final class ConditionFactory {
  /**
   * Shared instance; the class has no fields, so calls through it never affect each other.
   */
  public static final ConditionFactory INSTANCE = new ConditionFactory();

  /**
   * Private so that callers go through INSTANCE.
   */
  private ConditionFactory() {
  }

  /**
   * Builds a "(???)" leaf whose player range string holds the given text, giving an editable
   * default range under "match hand range" and "vs. range".
   */
  private static ConditionNode placeholderNode(final String placeholder) {
    final StatQuery value = new StatQuery("(???)");
    value.setPlayerRangeString(placeholder);
    return new ConditionNode(value);
  }

  /**
   * Builds the "the board" tree, whose children come in this order: matches range, then the three
   * lo-board nodes when they apply, then paired, straight, flushing, rainbow, monotone and
   * two-tone. It is called only for Hand2, so boardStreets is always flop, by the turn and by the
   * river here.
   */
  private ConditionNode boardConditions(final BoardState bs) {
    // One list, built once, whose three node objects are passed to paired, straight, flushing,
    // monotone and two-tone, and whose first two go to rainbow.
    final List boardStreets = boardStreetNodes("by", bs.getGame());

    final ConditionNode matchesRangeNode;
    {
      // The board-range test gets a single placeholder child whose board range string is preset.
      final ConditionNode node = new ConditionNode(new StatQuery("matches range"));
      ((StatQuery) node.getValue()).setFunction("boardInRange");
      final ConditionNode placeholder;
      {
        final StatQuery v = new StatQuery("(???)");
        v.setBoardRangeString("xyz");
        placeholder = new ConditionNode(v);
      }
      node.addChild(placeholder);
      matchesRangeNode = node;
    }

    final ConditionNode allowsMadeLoNode;
    final ConditionNode allowsFourCardLoNode;
    final ConditionNode allowsRunnerRunnerLoNode;

    // The lo nodes are set to null when the game has no lo or no lo board; the same test is
    // repeated further down so that these nulls are never added to the tree.
    if (bs.getGame().hasLo() && bs.getGame().allowsLoBoard()) {
      allowsMadeLoNode = new ConditionNode(new StatQuery("allows a made lo"));
      ((StatQuery) allowsMadeLoNode.getValue()).setFunction("boardAllowsMadeLo");
      allowsMadeLoNode.addChildren(boardStreets);

      // Uses fresh flop and turn nodes with "on" labels, not the shared "by" street list, and
      // offers no river choice.
      allowsFourCardLoNode = new ConditionNode(new StatQuery("allows a 4-card lo draw only"));
      ((StatQuery) allowsFourCardLoNode.getValue()).setFunction("boardHasTwoDistinctLoCards");

      // specify flop & turn explicitly
      allowsFourCardLoNode.addChild(flopNode("on"));
      allowsFourCardLoNode.addChild(turnNode("on"));

      allowsRunnerRunnerLoNode = new ConditionNode(new StatQuery("allows a runner-runner lo draw only"));
      ((StatQuery) allowsRunnerRunnerLoNode.getValue()).setFunction("boardHasOneDistinctLoCard");

      // Runner-runner only has a flop choice, so it has one child.
      allowsRunnerRunnerLoNode.addChild(flopNode("on"));

    } else {
      allowsMadeLoNode = null;
      allowsFourCardLoNode = null;
      allowsRunnerRunnerLoNode = null;
    }

    final ConditionNode isPairedNode;
    {
      final StatQuery v = new StatQuery("is paired");
      v.setFunction("pairedBoard");
      isPairedNode = new ConditionNode(v);
    }
    isPairedNode.addChildren(boardStreets);

    final ConditionNode allowsStraightNode;
    {
      final StatQuery v = new StatQuery("allows a straight");
      v.setFunction("straightBoard");
      allowsStraightNode = new ConditionNode(v);
    }
    allowsStraightNode.addChildren(boardStreets);

    final ConditionNode flushingNode;

    {
      final StatQuery v = new StatQuery("is flushing");
      v.setFunction("flushingBoard");
      flushingNode = new ConditionNode(v);
    }

    flushingNode.addChildren(boardStreets);

    final ConditionNode rainbowNode;
    {
      final StatQuery v = new StatQuery("is rainbow");
      v.setFunction("rainbowBoard");
      rainbowNode = new ConditionNode(v);
    }
    // Index 0 and 1 of the Hand2 list are the flop and "by the turn" nodes, so the rainbow test
    // offers no river choice.
    rainbowNode.addChild((TreeNode) boardStreets.get(0));
    rainbowNode.addChild((TreeNode) boardStreets.get(1));

    final ConditionNode monotoneNode;
    {
      final StatQuery v = new StatQuery("is monotone");
      v.setFunction("monotoneBoard");
      monotoneNode = new ConditionNode(v);
    }
    monotoneNode.addChildren(boardStreets);

    final ConditionNode twoToneNode;
    {
      final StatQuery v = new StatQuery("is two-tone");
      v.setFunction("twoToneBoard");
      twoToneNode = new ConditionNode(v);
    }
    twoToneNode.addChildren(boardStreets);

    final ConditionNode boardNode;
    boardNode = new ConditionNode(new StatQuery("the board"));
    boardNode.addChild(matchesRangeNode);

    // Same test as above, so the nodes added here are the non-null ones.
    if (bs.getGame().hasLo() && bs.getGame().allowsLoBoard()) {
      boardNode.addChild(allowsMadeLoNode);
      boardNode.addChild(allowsFourCardLoNode);
      boardNode.addChild(allowsRunnerRunnerLoNode);
    }

    boardNode.addChild(isPairedNode);
    boardNode.addChild(allowsStraightNode);
    boardNode.addChild(flushingNode);
    boardNode.addChild(rainbowNode);
    boardNode.addChild(monotoneNode);
    boardNode.addChild(twoToneNode);
    return boardNode;
  }

  /**
   * Builds the statistics that can be shown for the given board state
   */

  public final Collection buildConditions(final BoardState bs) {
    final Collection conditions = new LinkedList();

    // The winning hand type histogram has no children, so it needs no player or street choice.
    if (bs.getGame().hasHiRating()) {
      final ConditionNode winningHandtype;
      winningHandtype = keyedNode("winningHandType", "the winning hand type");

      ((StatQuery) winningHandtype.getValue()).setSelector("histogram");
      conditions.add(winningHandtype);
    }

    // Only Hand2 games whose lo can come from the board get the lo card count, broken down by
    // street with "on" labels.
    if (bs.getGame().hasLo() && bs.getGame().allowsLoBoard()) {
      if (bs.getGame() instanceof Hand2) {
        final ConditionNode node;
        node = keyedNode("boardLoCardCount", "the distinct lo card " + "count");

        final StatQuery value = (StatQuery) node.getValue();
        value.setSelector("histogram");

        node.addChildren(boardStreetNodes("on", bs.getGame()));

        conditions.add(node);
      }
    }

    // Each of these player nodes gets every "on" street node as a child, and the same street
    // objects go under every player. For example, with hands A and B in a Hand2 game, both A and B
    // get flop, turn and river. This list is used for hand vs hand and for hand type.
    final List players = nodesFromStrings(bs.getHands());
    final Iterator streetIter = boardStreetNodes("on", bs.getGame()).iterator();

    while (streetIter.hasNext()) {
      final ConditionNode street = (ConditionNode) streetIter.next();

      final Iterator playerIter = players.iterator();

      while (playerIter.hasNext()) {
        final ConditionNode player = (ConditionNode) playerIter.next();
        player.addChild(street);
      }

    }

    if (true) {
      // rangeEquityNode builds its own player and street nodes, so it does not use the players
      // list above.
      conditions.add(rangeEquityNode(bs));
    }

    // a second, separate set of player nodes without street children
    final Collection playerNodes = nodesFromStrings(bs.getHands());

    // Hand vs hand equity reuses the player nodes that already carry street children.
    if (bs.getGame() instanceof Hand2) {
      conditions.add(histogramWithChildren("HvHEquity", "the Hand vs."
          + " Hand equity graph for", players));

    }

    if (true) {
      // Added only when the registry finds this function for the current game; a null result means
      // the game does not support it.
      if (FunctionRegistry.INSTANCE.find("HvPerceivedRangeEquity", bs.getGame()) != null) {

        final ConditionNode hvpNode;

        hvpNode = keyedNode("HvPerceivedRangeEquity", "the Hand vs. "
            + "Perceived graph for");

        final StatQuery hvpValue = (StatQuery) hvpNode.getValue();
        hvpValue.setSelector("histogram");

        final Collection perceivedPlayers = nodesFromStrings(bs.getHands());
        // Each street node here carries the shared "vs. range" child, and every perceived player
        // gets the same street objects. The path reads player, then street, then vs. range, then
        // the AK placeholder.
        final Collection vsRange = vsRangeNodes(bs);

        {
          final Iterator iter1 = perceivedPlayers.iterator();

          while (iter1.hasNext()) {
            final ConditionNode player = (ConditionNode) iter1.next();
            hvpNode.addChild(player);

            final Iterator iter2 = vsRange.iterator();

            while (iter2.hasNext()) {
              final ConditionNode street = (ConditionNode) iter2.next();
              player.addChild(street);
            }
          }
        }

        conditions.add(hvpNode);
      }
    }

    if (bs.getGame().hasHiRating()) {
      conditions.add(histogramWithChildren("handtype", "the (5-card) "
          + "hand type for", players));
    }

    // Flop categories apply only to Hand2 games with a hi rating; the player nodes here have no
    // street children.
    if (bs.getGame().hasHiRating() && bs.getGame() instanceof Hand2) {
      ConditionNode flopHandtypeNode;
      flopHandtypeNode = keyedNode("flopHandCategory",
          "the flop hand category for");
      ((StatQuery) flopHandtypeNode.getValue()).setSelector("histogram");

      Iterator iter = playerNodes.iterator();

      while (iter.hasNext()) {
        final ConditionNode playerNode;
        playerNode = (ConditionNode) iter.next();
        flopHandtypeNode.addChild(playerNode);
      }

      conditions.add(flopHandtypeNode);
    }

    if (true) {
      final ConditionNode handsHavingNode;

      {
        final StatQuery q;
        q = new StatQuery("the number of players who");
        // This selector counts how many hands meet the chosen hand condition, and it takes a
        // separately built set of hand conditions from addChildren.
        q.setSelector("histogram handshaving");
        handsHavingNode = new ConditionNode(q);
      }

      addChildren(bs, handsHavingNode);
      conditions.add(handsHavingNode);
    }

    if (true) {
      final ConditionNode averageRiverEquity;

      averageRiverEquity = keyedNode("riverEquity", "the average all-in "
          + "equity for");

      {
        final StatQuery value = (StatQuery) averageRiverEquity.getValue();
        // Average equity uses the "avg" selector, unlike the histogram selectors used for the
        // other statistics.
        value.setSelector("avg");
      }

      final Iterator iter = playerNodes.iterator();

      while (iter.hasNext()) {
        final ConditionNode next = (ConditionNode) iter.next();
        averageRiverEquity.addChild(next);
      }

      conditions.add(averageRiverEquity);
    }

    if (true) {
      final ConditionNode fractionalRiverEquity;

      fractionalRiverEquity = keyedNode("fractionalRiverEquity", "the "
          + "fractional all-in equity for");

      ((StatQuery) fractionalRiverEquity.getValue()).setSelector("histogram");

      final Iterator iter = playerNodes.iterator();

      while (iter.hasNext()) {
        final ConditionNode next = (ConditionNode) iter.next();
        fractionalRiverEquity.addChild(next);
      }

      conditions.add(fractionalRiverEquity);
    }

    return conditions;
  }

  /**
   * Create the Range Equity node (with a histogram selector)
   */

  private ConditionNode rangeEquityNode(final BoardState bs) {
    final ArrayList streets = streetNodes(bs);

    final List opponentNodes = nodesFromStrings(bs.getHands());

    final Iterator iter = streets.iterator();

    while (iter.hasNext()) {
      final ConditionNode street = (ConditionNode) iter.next();

      final Iterator iter2 = opponentNodes.iterator();

      while (iter2.hasNext()) {
        final ConditionNode opponent = (ConditionNode) iter2.next();
        opponent.addChild(street);
      }
    }

    return histogramWithChildren("HvREquity", "the Hand vs. "
        + "Range equity graph for", opponentNodes);
  }

  /**
   * For stud, "on fourth street" comes first, then fifth to seventh street. For Hand2 the list is
   * on the flop, on the turn and on the river. The copy into an ArrayList lets the stud node be
   * put in front.
   */
  private ArrayList streetNodes(final BoardState bs) {
    final ArrayList streets = new ArrayList();

    if (bs.getGame() instanceof StudGame) {
      streets.add(streetNode("fourth", "on"));
    }

    streets.addAll(boardStreetNodes("on", bs.getGame()));
    return streets;
  }

  /**
   * Makes a keyed node with the histogram selector and adds each child in iteration order; every
   * element must be a ConditionNode or the cast fails.
   */
  private ConditionNode histogramWithChildren(final String key,
      final String label, final Collection children) {
    final ConditionNode node;
    node = keyedNode(key, label);
    final StatQuery v = (StatQuery) node.getValue();
    v.setSelector("histogram");

    final Iterator iter = children.iterator();

    while (iter.hasNext()) {
      final ConditionNode next = (ConditionNode) iter.next();
      node.addChild(next);
    }

    return node;
  }

  /**
   * Builds the player-count choices, with player nodes mixed in, then gives each entry the same
   * hand condition nodes. With players P1, P2 and P3 the list is: nobody, P1, 1 player, at least 1
   * player, at most 1 player, P2, 2 players, at least 2 players, at most 2 players, P3, 3 players.
   * For Hand2 games the board tree comes before all of them.
   */
  public final Collection playerCountConditions(final BoardState bs) {
    final Collection players = bs.getHands();
    final Iterator playersIter = nodesFromStrings(players).iterator();

    final List playerCounts = new ArrayList();

    {
      final StatQuery v;
      // "nobody" is an exact match of zero, so it is handled before the loop that starts at one.
      v = new StatQuery("nobody");
      v.setPlayerCount("0");
      v.setPlayerCountComparator("=");
      playerCounts.add(new ConditionNode(v));
    }

    // The loop adds one player node per count, so each player sits just before the count that
    // matches its position.
    for (int i = 1; i <= players.size(); i++) {
      if (playersIter.hasNext()) {
        playerCounts.add(playersIter.next());
      }

      // Gives "1 player" and "2 players".
      final String plural = i == 1 ? "" : "s";
      final StatQuery pExact = new StatQuery(i + " player" + plural);
      pExact.setPlayerCount(i + "");
      pExact.setPlayerCountComparator("=");
      playerCounts.add(new ConditionNode(pExact));

      // The at-least and at-most forms are skipped for the full player count, where "at least N of
      // N" means the same as exactly N and "at most N" always holds.
      if (i < players.size()) {
        final StatQuery atLeast = new StatQuery("at least " + i + " player"
            + plural);
        atLeast.setPlayerCount(i + "");
        atLeast.setPlayerCountComparator(">=");
        playerCounts.add(new ConditionNode(atLeast));
        final StatQuery atMost = new StatQuery("at most " + i + " player"
            + plural);
        atMost.setPlayerCount(i + "");
        atMost.setPlayerCountComparator("<=");
        playerCounts.add(new ConditionNode(atMost));
      }
    }

    while (playersIter.hasNext()) {
      playerCounts.add(playersIter.next());
    }

    // Built once, so the same hand condition objects are passed to every count and player node
    // below.
    final Collection handConditions = handConditions(bs);

    Iterator iter;
    iter = playerCounts.iterator();

    while (iter.hasNext()) {
      final ConditionNode countNode = (ConditionNode) iter.next();

      final Iterator iter2 = handConditions.iterator();

      while (iter2.hasNext()) {
        final ConditionNode condition = (ConditionNode) iter2.next();
        countNode.addChild(condition);
      }
    }

    final Collection rv = new ArrayList();

    // The board tree is put first in the result, ahead of the count nodes.
    if (bs.getGame() instanceof Hand2) {
      rv.add(boardConditions(bs));
    }

    rv.addAll(playerCounts);
    return rv;
  }

  /**
   * Add the hand conditions as children of the node
   *
   * @param bs
   * @param node
   */

  private void addChildren(final BoardState bs, final ConditionNode node) {
    final Iterator iter;
    iter = handConditions(bs).iterator();

    while (iter.hasNext()) {
      final ConditionNode next = (ConditionNode) iter.next();
      node.addChild(next);
    }
  }

  /**
   * Returns the per-hand predicates in order: hi win, tie and best; lo win, tie and best; range
   * match; flush draws; minimum hi and lo ratings; hand types; flop categories; equity thresholds;
   * nut hands; scoop and made lo. Each is included only when its game, rating or registry test
   * passes.
   */
  public final Collection handConditions(final BoardState bs) {
    final Collection conditions = new ArrayList();

    if (bs.getGame().hasHiRating()) {
      conditions.add(keyedNode("winsHi", "win hi"));
      conditions.add(keyedNode("tiesHi", "tie hi"));
      final ConditionNode bestHiNode;
      bestHiNode = keyedNode("bestHiRating", "have the best 5-card hi");
      // Best-hand conditions are asked per street, each with an "on" label.
      bestHiNode.addChildren(boardStreetNodes("on", bs.getGame()));
      conditions.add(bestHiNode);
    }

    if (bs.getGame().hasLoRating()) {
      conditions.add(keyedNode("winsLo", "win lo"));
      conditions.add(keyedNode("tiesLo", "tie lo"));
      final ConditionNode bestLoNode;
      bestLoNode = keyedNode("bestLoRating", "have the best 5-card lo");
      bestLoNode.addChildren(boardStreetNodes("on", bs.getGame()));
      conditions.add(bestLoNode);
    }

    if (true) {
      final ConditionNode node;
      node = keyedNode("inRange", "match hand range");
      // AK is only the editable default range shown under the range match.
      node.addChild(placeholderNode("AK"));
      conditions.add(node);
    }

    // Flush draws are offered only for Hand2: a three flush on the flop, and a four flush on the
    // flop or by the turn.
    if (bs.getGame() instanceof Hand2) {
      {
        final ConditionNode valueNode;
        valueNode = keyedNode("threeFlush", "have a three flush");
        valueNode.addChild(flopNode("on"));
        conditions.add(valueNode);
      }

      {
        final ConditionNode valueNode;
        valueNode = keyedNode("fourFlush", "have a four flush");
        valueNode.addChild(flopNode("on"));
        valueNode.addChild(turnNode("by"));
        conditions.add(valueNode);
      }
    }

    if (true) {
      if (FunctionRegistry.INSTANCE.find("minHiRating", bs.getGame()) != null) {
        final ConditionNode hiNode;
        hiNode = keyedNode("minHiRating", "best 5-card hi");
        final ConditionNode wrapNode;
        // One "beat or tie" wrapper, holding the sample hand that sets the rating, is added under
        // every street, and those streets become the children of the rating node.
        wrapNode = new ConditionNode(new StatQuery("beat or tie"));
        final ConditionNode valueNode;
        final StatQuery value = new StatQuery("AsAhJsJh8c");
        // The hand text is both the shown label and the hi rating string, so the two match from
        // the start.
        value.setHiRatingString(value.getText());
        valueNode = new ConditionNode(value);
        wrapNode.addChild(valueNode);

        final Iterator iter = boardStreetNodes("on", bs.getGame()).iterator();

        while (iter.hasNext()) {
          ConditionNode next;
          next = (ConditionNode) iter.next();
          next.addChild(wrapNode);
          hiNode.addChild(next);
        }

        conditions.add(hiNode);
      }
    }

    if (true) {
      if (FunctionRegistry.INSTANCE.find("minLoRating", bs.getGame()) != null) {
        final ConditionNode loNode;
        loNode = keyedNode("minLoRating", "best 5-card lo");
        final ConditionNode wrapNode;
        wrapNode = new ConditionNode(new StatQuery("beat or tie"));
        final ConditionNode valueNode;
        final StatQuery value = new StatQuery("As2s3c5h7d");
        // As for hi, the sample lo hand text is used as the lo rating string.
        value.setLoRatingString(value.getText());
        valueNode = new ConditionNode(value);
        wrapNode.addChild(valueNode);

        final Iterator iter = boardStreetNodes("on", bs.getGame()).iterator();

        while (iter.hasNext()) {
          final ConditionNode next;
          next = (ConditionNode) iter.next();
          next.addChild(wrapNode);
          loNode.addChild(next);
        }

        conditions.add(loNode);
      }
    }

    if (bs.getGame().hasHiRating()) {
      final Collection nodes;
      nodes = handTypeConditions();

      // Each of the nine hand type nodes gets every "by" street as a child. The same nine nodes
      // are then passed to both the exact and the at-least parent.
      final Iterator streets = boardStreetNodes("by", bs.getGame()).iterator();

      while (streets.hasNext()) {
        final ConditionNode street;
        street = (ConditionNode) streets.next();

        final Iterator iter = nodes.iterator();

        while (iter.hasNext()) {
          final ConditionNode next;
          next = (ConditionNode) iter.next();
          next.addChild(street);
        }
      }

      conditions.add(nodeWithChildren("exactHandType",
          "5-card hand type is", nodes));
      conditions.add(nodeWithChildren("minHandType",
          "5-card hand type is at least", nodes));
    }

    if (bs.getGame().hasHiRating() && bs.getGame() instanceof Hand2) {
      final Collection nodes;
      // Flop category nodes have no street children, since they describe the flop only, and the
      // same objects go under both the exact and the at-least parent.
      nodes = flopHandCategories();

      conditions.add(conditionWithChildren("exactFlopHandCategory",
          "flop hand category is", nodes));
      conditions.add(conditionWithChildren("minFlopHandCategory",
          "flop hand category at least", nodes));

    }

    final Collection streetNodes;
    streetNodes = streetNodes(bs);

    // the same threshold nodes are shared by the range and hand equity conditions
    final Collection thresholds = equityThresholds();
    {
      final Iterator iter = thresholds.iterator();

      while (iter.hasNext()) {
        final ConditionNode threshold = (ConditionNode) iter.next();

        final Iterator iter2 = streetNodes.iterator();

        while (iter2.hasNext()) {
          final ConditionNode street = (ConditionNode) iter2.next();
          threshold.addChild(street);
        }
      }
    }

    final ConditionNode minRangeNode;
    minRangeNode = keyedNode("minHVREquity", "have hand vs. range "
        + "equity of at least");

    {
      final Iterator iter = thresholds.iterator();

      while (iter.hasNext()) {
        final ConditionNode next = (ConditionNode) iter.next();
        minRangeNode.addChild(next);
      }
    }

    conditions.add(minRangeNode);

    if (bs.getGame() instanceof Hand2) {
      final ConditionNode minHandNode;

      minHandNode = keyedNode("minHVHEquity", "have hand vs. hand "
          + "equity of at least");

      final Iterator iter = thresholds.iterator();

      while (iter.hasNext()) {
        final ConditionNode next = (ConditionNode) iter.next();
        minHandNode.addChild(next);
      }

      conditions.add(minHandNode);
    }

    if (true) {
      if (FunctionRegistry.INSTANCE.find("minHvPerceivedRangeEquity", bs.getGame()) != null) {

        // Perceived range conditions build their own threshold and street nodes, apart from the
        // shared thresholds above.
        conditions.add(perceivedRangeNode(bs));
      }
    }

    if (bs.getGame() instanceof Hand2) {
      final Collection allStreets;
      // One list of "on" street nodes is passed to nut hi, nut hi for hand type and nut lo.
      allStreets = boardStreetNodes("on", bs.getGame());

      if (bs.getGame().hasHiRating()) {
        final ConditionNode nuts;
        nuts = keyedNode("nutHi", "have the nut hi");

        final Iterator iter = allStreets.iterator();

        while (iter.hasNext()) {
          final ConditionNode next = (ConditionNode) iter.next();
          nuts.addChild(next);
        }

        conditions.add(nuts);
      }

      if (bs.getGame().hasHiRating()) {
        final ConditionNode nuts;
        nuts = keyedNode("nutHiForHandType",
            "have the nut hi for hand type");

        final Iterator iter = allStreets.iterator();

        while (iter.hasNext()) {
          final ConditionNode next = (ConditionNode) iter.next();
          nuts.addChild(next);
        }

        conditions.add(nuts);
      }

      if (bs.getGame().hasLoRating()) {
        final ConditionNode nutLo;
        nutLo = keyedNode("nutLo", "have the nut lo");

        final Iterator iter = allStreets.iterator();

        while (iter.hasNext()) {
          final ConditionNode next = (ConditionNode) iter.next();
          nutLo.addChild(next);
        }

        conditions.add(nutLo);
      }
    }

    // The test here is hasLo, not hasLoRating. Scoop has no children, while made lo is broken down
    // by "by" street.
    if (bs.getGame().hasLo()) {
      conditions.add(keyedNode("scoops", "scoop"));
      final ConditionNode lo;
      lo = keyedNode("madeLo", "make a lo");
      final List streets = boardStreetNodes("by", bs.getGame());

      final Iterator iter = streets.iterator();

      while (iter.hasNext()) {
        final ConditionNode next = (ConditionNode) iter.next();
        lo.addChild(next);
      }

      conditions.add(lo);

    }

    return conditions;
  }

  /**
   * Builds the path threshold, then street, then "vs. range", then the AK placeholder. It uses
   * fresh threshold nodes so it does not add children to the ones used by the other equity
   * conditions.
   */
  private ConditionNode perceivedRangeNode(final BoardState bs) {
    final ConditionNode perceivedRangeNode;

    perceivedRangeNode = keyedNode("minHvPerceivedRangeEquity", "have "
        + "hand vs. perceived equity of at least");

    final Collection nodes = equityThresholds();
    final Collection vsRangeNodes = vsRangeNodes(bs);

    {
      final Iterator iter = nodes.iterator();

      while (iter.hasNext()) {
        final ConditionNode threshold = (ConditionNode) iter.next();

        final Iterator iter2 = vsRangeNodes.iterator();

        while (iter2.hasNext()) {
          final ConditionNode street = (ConditionNode) iter2.next();
          threshold.addChild(street);
        }
      }
    }

    final Iterator iter = nodes.iterator();

    while (iter.hasNext()) {
      final ConditionNode next = (ConditionNode) iter.next();
      perceivedRangeNode.addChild(next);
    }

    return perceivedRangeNode;
  }

  /**
   * Creates one "vs. range" node and gives it to every street as a child, so a change to that node
   * or its placeholder shows under every street.
   */
  private Collection vsRangeNodes(final BoardState bs) {
    final Collection streetNodes;
    streetNodes = streetNodes(bs);

    final ConditionNode vsRangeNode;
    vsRangeNode = new ConditionNode(new StatQuery("vs. range"));
    vsRangeNode.addChild(placeholderNode("AK"));

    // every street shares the same "vs. range" child
    {
      final Iterator iter = streetNodes.iterator();

      while (iter.hasNext()) {
        final ConditionNode next = (ConditionNode) iter.next();
        next.addChild(vsRangeNode);
      }
    }

    return streetNodes;
  }

  /**
   * Adds each element of wrappingNodes to a new keyed node in iteration order; the elements must
   * be ConditionNodes.
   */
  private ConditionNode conditionWithChildren(final String key,
      final String label, final Collection wrappingNodes) {
    final ConditionNode rv;

    rv = keyedNode(key, label);

    final Iterator iter = wrappingNodes.iterator();

    while (iter.hasNext()) {
      final ConditionNode next = (ConditionNode) iter.next();
      rv.addChild(next);
    }

    return rv;
  }

  /**
   * Makes one node per HandCategory constant in declaration order. The label is the constant name
   * with its first four characters removed and put in lower case, and the hand type is the full
   * name. Every name must be at least four characters long or substring throws.
   */
  private static Collection flopHandCategories() {
    final Collection rv = new ArrayList();

    final HandCategory[] categories = HandCategory.values();

    for (int i = 0; i < categories.length; i++) {
      final HandCategory category;
      category = categories[i];
      final StatQuery v;
      v = new StatQuery(category.name().substring(4).toLowerCase());
      v.setHandType(category.name());
      rv.add(new ConditionNode(v));
    }

    return rv;
  }

  /**
   * Same pattern as conditionWithChildren, used for the nine hand type nodes, which already carry
   * street children.
   */
  private ConditionNode nodeWithChildren(final String key,
      final String label, final Collection childNodes) {
    final ConditionNode newParent;
    newParent = keyedNode(key, label);
    final Iterator iter = childNodes.iterator();

    while (iter.hasNext()) {
      final ConditionNode next = (ConditionNode) iter.next();
      newParent.addChild(next);
    }

    return newParent;
  }

  /**
   * The keys and labels arrays are matched by index, so both must keep the same length and order.
   * For example, index 2 pairs the key twopair with the label "two pair", and index 0 shows
   * "nothing" for highcard.
   */
  private static Collection handTypeConditions() {
    final Collection conditions = new ArrayList();

    final String[] keys = new String[] {"highcard", "pair", "twopair",
                                        "trips", "straight", "flush",
                                        "fullhouse", "quads", "straightflush"
                                       };

    final String[] labels = new String[] {"nothing", "one pair", "two pair",
                                          "trips", "a straight", "a flush",
                                          "a full house", "quads",
                                          "a straight flush"
                                         };

    final Iterator iter = Arrays.asList(keys).iterator();
    int index = 0;

    while (iter.hasNext()) {
      final String key = (String) iter.next();
      final StatQuery v;
      v = new StatQuery(labels[index]);
      v.setHandType(key);
      final ConditionNode valueNode;
      valueNode = new ConditionNode(v);
      conditions.add(valueNode);
      ++index;
    }

    return conditions;
  }

  /**
   * Returns a fixed-size list holding a new 35% node whose equity string is "0.35". A new node is
   * made on each call, so separate callers do not share it.
   */
  private static Collection equityThresholds() {
    final StatQuery value = new StatQuery("35%");
    value.setEquity("0.35");
    final ConditionNode cond = new ConditionNode(value);
    return Arrays.asList(new ConditionNode[] {cond});
  }

  /**
   * The label prefix is the only part that varies; the street is always "flop".
   */
  private static ConditionNode flopNode(final String label) {
    final StatQuery v = new StatQuery(label + " the flop");
    v.setStreet("flop");
    return new ConditionNode(v);
  }

  /**
   * Returns a fixed-size list of three new nodes on each call. For Hand2 the flop is always
   * labelled "on", while the turn and river use byOn, so "by" gives on the flop, by the turn and
   * by the river. For StudGame the list holds fifth to seventh street, and any other game throws
   * InternalError.
   */
  private List boardStreetNodes(final String byOn, final Game game) {
    if (game instanceof Hand2) {
      final ConditionNode[] nodes = new ConditionNode[3];
      nodes[0] = flopNode("on");
      nodes[1] = turnNode(byOn);
      final StatQuery river = new StatQuery(byOn + " the river");
      river.setStreet("river");
      nodes[2] = new ConditionNode(river);
      return Arrays.asList(nodes);
    } else if (game instanceof StudGame) {
      return Arrays.asList(new ConditionNode[] {streetNode("fifth", byOn),
                                                streetNode("sixth", byOn),
                                                streetNode("seventh", byOn)
                                               });
    } else {
      throw new InternalError();
    }
  }

  /**
   * For example, streetNode("fifth", "by") is labelled "by fifth street" and has its street set to
   * "fifth".
   */
  private static ConditionNode streetNode(final String street,
      final String byOn) {
    final StatQuery v;
    v = new StatQuery(byOn + " " + street + " street");
    v.setStreet(street);
    return new ConditionNode(v);
  }

  private static ConditionNode turnNode(final String label) {
    final StatQuery v = new StatQuery(label + " the turn");
    v.setStreet("turn");
    return new ConditionNode(v);
  }

  /**
   * The label is what the user sees; the name is stored as the StatQuery function.
   */
  private static ConditionNode keyedNode(final String name,
      final String label) {
    final StatQuery v = new StatQuery(label);
    v.setFunction(name);
    return new ConditionNode(v);
  }

  /**
   * Each element must be a String, or the cast throws ClassCastException; the same text is both
   * the label and the player. An empty collection gives an empty list, so every player loop that
   * follows adds nothing.
   */
  private static ArrayList nodesFromStrings(final Collection players) {
    final ArrayList nodes = new ArrayList();

    final Iterator iter = players.iterator();

    while (iter.hasNext()) {
      final String next = (String) iter.next();
      final StatQuery v;
      v = new StatQuery(next);
      v.setPlayer(next);
      final ConditionNode valueNode = new ConditionNode(v);
      nodes.add(valueNode);
    }

    return nodes;
  }
}
