/*
 * Deals the cards of a situation for equity runs, either one random deal at a time or every
 * outcome by exhaustive enumeration. The constructor parses and checks the ranges, strips board
 * and dead cards from them, and reduces each range's weights to small integer multiplicities. It
 * also splits players into restricted ones, drawn from their combo lists, and full ones, whose
 * range is every hand and who get random cards. dealRandom and enumerate only read this state, and
 * both fill a Deal object that enumerate reuses for every visit.
 */
package eldenex.engine.equity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import eldenex.core.MacroParseException;
import eldenex.game.StudGame;
import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.HandParseException;

/**
 * Deals a situation: random trials (by range weights) and exhaustive enumeration.
 * Thread-safe: one Dealer may serve several threads.
 */
public final class Dealer
{
    /** Exhaustive visitor; return false to stop. */
    public interface Visitor
    {
        /**
         * Called once per outcome with its weight: the product of the players' combo
         * multiplicities, or 1 when weights are equal. The same Deal is refilled between calls, so
         * a visitor must copy anything it keeps.
         */
        boolean visit(Deal deal, long multiplicity);
    }

    /**
     * Card index i is rank i / 4 and suit i % 4 in these strings, so bit 0 is 2c and bit 51 is As.
     */
    private static final String RANKS = "23456789TJQKA";
    private static final String SUITS = "cdhs";

    private final Game game;
    private final boolean stud;
    private final String[] keys;
    private final HandRange[] ranges;
    /**
     * The given board cards in order; the Deal board slots after them are filled on each deal.
     */
    private final long[] fixedBoard;
    private final long boardMask;
    private final long deadMask;

    /** Per player, after board and dead: combo masks, cumulative reduced weights (null = uniform), multiplicities (null = all 1). */
    private final long[][] masks;
    private final long[][] cumulative;
    /**
     * Multiplicities are the weights divided by their greatest common divisor. cumulative holds
     * their running sums, which pick samples by.
     */
    private final int[][] multiplicity;
    /** Whether the player's combos are all hands of the game's size from the live cards, equally weighted. */
    private final boolean[] full;
    /** Players with a restricted range, smallest range first. */
    private final int[] restricted;

    /** Runs the situation checks; throws HandParseException. */
    public Dealer(EquityData data)
    {
        // check runs inside the other constructor before any range is stripped of board and dead
        // cards.
        this(data.getGame(), data.getHands().toArray(new String[0]), parseAll(data),
                CardDeck.parseCards(data.getBoard()), CardDeck.parseMask(data.getDeadCards()));
    }

    /** A situation from parsed ranges; runs the situation checks. */
    Dealer(Game game, String[] keys, HandRange[] ranges, long[] board, long dead)
    {
        this.game = game;
        this.stud = game instanceof StudGame;
        this.keys = keys;
        this.fixedBoard = board;
        long boardBits = 0;
        for (long card : board) {
            boardBits |= card;
        }
        this.boardMask = boardBits;
        this.deadMask = dead;
        // Runs first, so a card used twice or a board on a stud game fails before any range is
        // stripped.
        int needed = check(ranges);
        int players = keys.length;
        this.ranges = new HandRange[players];
        masks = new long[players][];
        cumulative = new long[players][];
        multiplicity = new int[players][];
        full = new boolean[players];
        // Live cards are those neither on the board nor dead, e.g. 52 - 3 = 49 with a flop and no
        // dead cards.
        long live = 52 - Long.bitCount(boardMask | deadMask);
        List<Integer> order = new ArrayList<Integer>();
        for (int p = 0; p < players; p++) {
            HandRange range = ranges[p].withoutCards(boardMask | deadMask);
            // A range whose every hand touches the board or dead cards ends up empty here.
            if (range.handCount() == 0) {
                throw new HandParseException("No hands in range for " + keys[p]);
            }
            this.ranges[p] = range;
            boolean uniform = prepareWeights(p, range);
            // A player is full when the stripped range has equal weights, holds only hands of the
            // game's card count, and has as many hands as there are such sets in the live cards.
            // For Hold'em with a flop that count is C(49,2) = 1176.
            full[p] = uniform && allOfSize(range, game.cardCount())
                    && range.handCount() == choose(live, game.cardCount());
            if (!full[p]) {
                order.add(p);
            }
        }
        // The total card check comes after the range loop, so an empty range is reported before an
        // over-full deal.
        if (needed > 52) {
            throw new HandParseException("Too many cards needed: " + needed);
        }
        // Smallest ranges go first, so dealRandom tries the most constrained players before the
        // others use up their cards.
        order.sort((a, b) -> masks[a].length - masks[b].length);
        restricted = new int[order.size()];
        for (int i = 0; i < restricted.length; i++) {
            restricted[i] = order.get(i);
        }
    }

    private static HandRange[] parseAll(EquityData data)
    {
        List<String> keys = data.getHands();
        HandRange[] ranges = new HandRange[keys.size()];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = data.parseRange(keys.get(i));
        }
        return ranges;
    }

    /** Checks the board and the cards used twice; returns the number of cards a deal needs. */
    private int check(HandRange[] given)
    {
        if (stud && fixedBoard.length > 0) {
            throw new HandParseException("Stud games have no board");
        }
        if (fixedBoard.length > 5) {
            throw new HandParseException("A board has at most 5 cards");
        }
        long seen = 0;
        List<Long> specific = new ArrayList<Long>();
        specific.add(boardMask);
        specific.add(deadMask);
        // Counts five board cards for Hand2 games, plus seven own cards per player in stud or the
        // game's hole-card count otherwise. Three Hold'em players with no dead cards need 5 + 3*2
        // = 11.
        int needed = Long.bitCount(deadMask) + (stud ? 0 : 5);
        for (HandRange range : given) {
            // A range of exactly one hand counts as specific cards, so it may not share a card
            // with the board, the dead cards or another one-hand range.
            if (range.handCount() == 1) {
                specific.add(range.iterator().next().cardMask());
            }
            needed += stud ? 7 : game.cardCount();
        }
        for (long cards : specific) {
            if ((seen & cards) != 0) {
                // Reports the lowest card shared between the new set and those seen before.
                throw new HandParseException("Card " + cardText(Long.lowestOneBit(seen & cards)) + " is used twice");
            }
            seen |= cards;
        }
        return needed;
    }

    /** Fills masks, cumulative and multiplicity of player p; true when all weights are equal. */
    private boolean prepareWeights(int p, HandRange range)
    {
        int n = range.handCount();
        long[] combos = new long[n];
        int[] weights = new int[n];
        int gcd = 0;
        boolean uniform = true;
        int i;
        for (i = 0; i < n; i++) {
            combos[i] = range.maskAt(i);
            weights[i] = range.weightAt(i);
            // gcd(0, w) is w, so the first weight seeds the divisor.
            gcd = gcd(gcd, weights[i]);
            uniform &= weights[i] == weights[0];
        }
        masks[p] = combos;
        if (!uniform) {
            long[] cum = new long[n];
            int[] mult = new int[n];
            long sum = 0;
            for (i = 0; i < n; i++) {
                // E.g. weights 2, 6, 4 have gcd 2, giving multiplicities 1, 3, 2 and cumulative
                // sums 1, 4, 6. Equal weights skip this and leave both arrays null.
                mult[i] = weights[i] / gcd;
                sum += mult[i];
                cum[i] = sum;
            }
            cumulative[p] = cum;
            multiplicity[p] = mult;
        }
        return uniform;
    }

    private static boolean allOfSize(HandRange range, int size)
    {
        for (int i = 0; i < range.handCount(); i++) {
            if (Long.bitCount(range.maskAt(i)) != size) {
                return false;
            }
        }
        return true;
    }

    private static int gcd(int a, int b)
    {
        return b == 0 ? a : gcd(b, a % b);
    }

    /** The number of k-card sets out of n cards. */
    public static double choose(long n, int k)
    {
        if (k < 0 || k > n) {
            return 0;
        }
        double result = 1;
        for (int i = 0; i < k; i++) {
            // Multiplying before dividing makes every partial result a whole binomial: C(52,2)
            // goes 52, then 52*51/2 = 1326. rint removes floating-point drift.
            result = result * (n - i) / (i + 1);
        }
        return Math.rint(result);
    }

    /** Text of a one-card mask, e.g. "As". */
    static String cardText(long card)
    {
        int index = Long.numberOfTrailingZeros(card);
        return "" + RANKS.charAt(index / 4) + SUITS.charAt(index % 4);
    }

    public Game getGame()
    {
        return game;
    }

    /** Player keys in entry order. */
    public String[] getKeys()
    {
        // Returns a copy, so callers cannot reorder the keys the deal arrays are indexed by.
        return keys.clone();
    }

    /** One random deal into deal (full board, all stud cards); false when the draw clashed and must be retried. */
    public boolean dealRandom(Random random, Deal deal)
    {
        long used = boardMask | deadMask;
        // Restricted players draw first. Any clash with the board, the dead cards or an earlier
        // pick rejects the whole deal and the caller retries, so each clash-free combination comes
        // out in proportion to its weights.
        for (int p : restricted) {
            long combo = pick(random, p);
            if ((combo & used) != 0) {
                return false;
            }
            used |= combo;
            deal.hole[p] = combo;
        }
        if (stud) {
            for (int p = 0; p < keys.length; p++) {
                // The Deal is reused across calls, so a full player's hole slot may hold an old
                // hand and is ignored. A restricted player's combo cards fill the first stud slots
                // in ascending card order, then random cards fill the rest up to 7.
                long own = full[p] ? 0 : deal.hole[p];
                int count = 0;
                for (long rest = own; rest != 0; rest &= rest - 1) {
                    deal.studCards[p][count++] = Long.lowestOneBit(rest);
                }
                while (count < 7) {
                    long card = draw(random, used);
                    used |= card;
                    own |= card;
                    deal.studCards[p][count++] = card;
                }
                deal.hole[p] = own;
            }
            return true;
        }
        for (int p = 0; p < keys.length; p++) {
            // Restricted players already hold their combo. Full players get the game's card count
            // of random live cards now, after all restricted picks.
            if (full[p]) {
                long hole = 0;
                for (int c = 0; c < game.cardCount(); c++) {
                    long card = draw(random, used);
                    used |= card;
                    hole |= card;
                }
                deal.hole[p] = hole;
            }
        }
        // The given board cards are copied, and the rest up to five are drawn from cards still
        // unused.
        System.arraycopy(fixedBoard, 0, deal.boardCards, 0, fixedBoard.length);
        for (int b = fixedBoard.length; b < 5; b++) {
            long card = draw(random, used);
            used |= card;
            deal.boardCards[b] = card;
        }
        return true;
    }

    private long pick(Random random, int p)
    {
        return pick(random, masks[p], cumulative[p], masks[p].length);
    }

    /** One of the first count combos, by the cumulative weights (null = equal weights). */
    public static long pick(Random random, long[] combos, long[] cum, int count)
    {
        if (cum == null) {
            return combos[random.nextInt(count)];
        }
        // r is uniform in 0..total-1, and the search finds the first index whose running sum
        // exceeds r. With cumulative 1, 4, 6, r = 0 picks 0, r = 1..3 picks 1 and r = 4..5 picks
        // 2, giving chances of 1/6, 3/6 and 2/6.
        long r = random.nextLong(cum[count - 1]);
        int lo = 0;
        int hi = count - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (cum[mid] > r) {
                hi = mid;
            } else {
                lo = mid + 1;
            }
        }
        return combos[lo];
    }

    private static long draw(Random random, long used)
    {
        while (true) {
            // Rejection sampling over the 52 bits; the loop ends as long as a live card remains.
            long card = 1L << random.nextInt(52);
            if ((card & used) == 0) {
                return card;
            }
        }
    }

    /**
     * Every outcome with its multiplicity (Hand2 only): each clash-free choice of combos times each
     * set of completing board cards, visited once with the missing cards in ascending card order.
     */
    public void enumerate(Visitor visitor)
    {
        enumerate(visitor, 0, 1);
    }

    /**
     * The share of enumerate's outcomes for part 0..parts-1, for parallel runs: work units (a hand
     * assignment and its lowest completing board card) go round-robin to the parts. False when stopped.
     */
    public boolean enumerate(Visitor visitor, int part, int parts)
    {
        if (stud) {
            throw new MacroParseException("Exhaustive simulations not supported for this game");
        }
        Deal deal = newDeal();
        System.arraycopy(fixedBoard, 0, deal.boardCards, 0, fixedBoard.length);
        // Players are visited in entry order, each through every combo that misses the cards used
        // so far. Full players also run through their whole combo list here.
        return new Walk(visitor, part, parts, deal).players(0, boardMask | deadMask, 1);
    }

    /** One enumeration pass. */
    private final class Walk
    {
        private final Visitor visitor;
        private final int part;
        private final int parts;
        private final Deal deal;
        /**
         * Board cards still to choose; zero when the given board is complete.
         */
        private final int missing = 5 - fixedBoard.length;
        private final int[] live = new int[52];
        /**
         * Counts work units across the whole pass; unit u belongs to part u % parts.
         */
        private long unit;

        Walk(Visitor visitor, int part, int parts, Deal deal)
        {
            this.visitor = visitor;
            this.part = part;
            this.parts = parts;
            this.deal = deal;
        }

        boolean players(int p, long used, long weight)
        {
            if (p == keys.length) {
                return board(used, weight);
            }
            long[] combos = masks[p];
            int[] mult = multiplicity[p];
            for (int i = 0; i < combos.length; i++) {
                if ((combos[i] & used) == 0) {
                    deal.hole[p] = combos[i];
                    // A player's multiplicity multiplies into the outcome weight; equal-weight
                    // players leave it unchanged.
                    if (!players(p + 1, used | combos[i], mult == null ? weight : weight * mult[i])) {
                        return false;
                    }
                }
            }
            return true;
        }

        private boolean board(long used, long weight)
        {
            if (missing == 0) {
                // With a full board each hand assignment is one work unit. Units of other parts
                // are skipped and count as not stopped.
                return unit++ % parts != part || visitor.visit(deal, weight);
            }
            int n = 0;
            // Live cards are listed in ascending order, so board sets are chosen in ascending
            // order and each set is met once.
            for (int c = 0; c < 52; c++) {
                if ((used & (1L << c)) == 0) {
                    live[n++] = c;
                }
            }
            // The first missing board card defines the unit. The loop stops early enough to leave
            // missing - 1 cards after it, e.g. with 46 live cards and two missing, first runs
            // 0..44.
            for (int first = 0; first <= n - missing; first++) {
                if (unit++ % parts == part) {
                    deal.boardCards[fixedBoard.length] = 1L << live[first];
                    if (!rest(first + 1, n, 1, weight)) {
                        return false;
                    }
                }
            }
            return true;
        }

        private boolean rest(int from, int n, int depth, long weight)
        {
            if (depth == missing) {
                return visitor.visit(deal, weight);
            }
            // The upper bound leaves room for the cards still to pick at deeper levels.
            for (int i = from; i <= n - (missing - depth); i++) {
                deal.boardCards[fixedBoard.length + depth] = 1L << live[i];
                if (!rest(i + 1, n, depth + 1, weight)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Number of outcomes enumerate visits. */
    public double outcomeCount()
    {
        double count = 1;
        int holeCards = 0;
        for (HandRange range : ranges) {
            // Multiplies the raw range sizes, with each player taking the game's card count out of
            // the live deck, and then multiplies by the board completions. Stud returns infinity
            // because enumerate does not run for it.
            count *= range.handCount();
            holeCards += game.cardCount();
        }
        if (stud) {
            return Double.POSITIVE_INFINITY;
        }
        // E.g. two Hold'em players with no board or dead cards leave 52 - 4 = 48 live cards, and
        // C(48,5) = 1712304 board sets.
        int live = 52 - fixedBoard.length - Long.bitCount(deadMask) - holeCards;
        return count * choose(live, 5 - fixedBoard.length);
    }

    public Deal newDeal()
    {
        // Stud deals have no board slots.
        return new Deal(keys.length, stud ? 0 : 5);
    }
}
