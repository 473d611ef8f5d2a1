package eldenex.pql.eval;

import eldenex.engine.equity.Dealer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import eldenex.engine.equity.Deal;
import eldenex.engine.equity.Showdown;
import eldenex.engine.eval.HandEvaluator;

/**
 * One deal being evaluated, with values cached for the trial. One per worker thread. Streets are
 * counted in cards: board cards for board games (flop 3, turn 4, river 5), own cards for stud.
 */
public final class Trial
{
    /** Equity at a street: exact up to this many completions, else this many random ones. */
    static final int EQUITY_SAMPLES = 1000;

    private static final long DECK = (1L << 52) - 1;

    public final Situation situation;
    public final Random random;
    public final int players;
    private Deal deal;
    private long weight;
    private long stamp;
    private final int[] shares;
    private final int[] flags;
    private boolean settled;
    private final double[] equityCache;
    private final long[] equityStamp;
    private final Deal scratch;
    private final int[] scratchShares;
    private final int[] scratchFlags;
    private double equitySum;
    private long equityCount;
    private final Map<Object, Object> locals = new HashMap<Object, Object>();

    public Trial(Situation situation, Random random)
    {
        this.situation = situation;
        this.random = random;
        this.players = situation.keys.length;
        this.shares = new int[players];
        this.flags = new int[players];
        this.equityCache = new double[players * 8];
        this.equityStamp = new long[players * 8];
        this.scratch = situation.dealer.newDeal();
        this.scratchShares = new int[players];
        this.scratchFlags = new int[players];
    }

    /** Starts a new trial on that deal. */
    public void load(Deal deal, long weight)
    {
        this.deal = deal;
        this.weight = weight;
        this.settled = false;
        this.stamp++;
    }

    public Deal deal()
    {
        return deal;
    }

    /** Multiplicity of the trial (1 when randomized). */
    public long weight()
    {
        return weight;
    }

    /** Changes with every trial: a key for per-trial caches. */
    public long stamp()
    {
        return stamp;
    }

    /** State a function keeps for this worker thread across trials (caches, scratch), made on first use. */
    public Object local(Object key, Supplier<?> create)
    {
        Object value = locals.get(key);
        if (value == null) {
            value = create.get();
            locals.put(key, value);
        }
        return value;
    }

    /** Pot shares at showdown (of Showdown.POT). */
    public int[] shares()
    {
        settle();
        return shares;
    }

    /** Showdown.WINS_HI ... SCOOPS per player. */
    public int[] flags()
    {
        settle();
        return flags;
    }

    private void settle()
    {
        if (!settled) {
            Showdown.settle(situation.game, deal, shares, flags);
            settled = true;
        }
    }

    /** The player's own cards at a street (board games: the hole cards). */
    public long hand(int player, int street)
    {
        if (situation.boardGame) {
            return deal.hole[player];
        }
        long mask = 0;
        for (int i = 0; i < street && i < 7; i++) {
            mask |= deal.studCards[player][i];
        }
        return mask;
    }

    /** The board at a street (stud: none). */
    public long board(int street)
    {
        long mask = 0;
        if (situation.boardGame) {
            for (int i = 0; i < street && i < deal.boardCards.length; i++) {
                mask |= deal.boardCards[i];
            }
        }
        return mask;
    }

    /** The player's best hi at a street. */
    public int hi(int player, int street)
    {
        return HandEvaluator.hiFor(situation.game, hand(player, street), board(street));
    }

    /**
     * The player's expected pot share (0-1) at a street against the other players' dealt hands:
     * the average over the cards still to come.
     */
    public double hvhEquity(int player, int street)
    {
        if (street >= situation.lastStreet()) {
            return shares()[player] / (double) Showdown.POT;
        }
        int slot = player * 8 + street;
        if (equityStamp[slot] != stamp) {
            equityCache[slot] = computeEquity(player, street);
            equityStamp[slot] = stamp;
        }
        return equityCache[slot];
    }

    private double computeEquity(int player, int street)
    {
        long known = situation.deadMask;
        for (int p = 0; p < players; p++) {
            known |= hand(p, street);
        }
        known |= board(street);
        int[] groups;
        if (situation.boardGame) {
            groups = new int[] { 5 - street };
            System.arraycopy(deal.hole, 0, scratch.hole, 0, players);
            System.arraycopy(deal.boardCards, 0, scratch.boardCards, 0, street);
        } else {
            groups = new int[players];
            for (int p = 0; p < players; p++) {
                groups[p] = 7 - street;
                System.arraycopy(deal.studCards[p], 0, scratch.studCards[p], 0, street);
            }
        }
        int[] cards = new int[Long.bitCount(DECK & ~known)];
        long unseen = DECK & ~known;
        for (int i = 0; i < cards.length; i++) {
            cards[i] = Long.numberOfTrailingZeros(unseen);
            unseen &= unseen - 1;
        }
        double total = 1;
        int left = cards.length;
        for (int size : groups) {
            total *= Dealer.choose(left, size);
            left -= size;
        }
        equitySum = 0;
        equityCount = 0;
        if (left < 0) {
            return shares()[player] / (double) Showdown.POT;
        }
        if (total <= EQUITY_SAMPLES) {
            enumerate(player, street, groups, 0, cards, DECK & ~known, 0, 0);
        } else {
            int[] pool = cards.clone();
            for (int n = 0; n < EQUITY_SAMPLES; n++) {
                int next = 0;
                for (int g = 0; g < groups.length; g++) {
                    for (int i = 0; i < groups[g]; i++, next++) {
                        int pick = next + random.nextInt(pool.length - next);
                        int card = pool[pick];
                        pool[pick] = pool[next];
                        pool[next] = card;
                        place(g, street + i, 1L << card);
                    }
                }
                showdown(player);
            }
        }
        return equitySum / (equityCount * (double) Showdown.POT);
    }

    /** Every way of giving the groups cards from the unseen ones, group by group. */
    private void enumerate(int player, int street, int[] groups, int group, int[] cards, long available,
            int from, int placed)
    {
        if (group == groups.length) {
            showdown(player);
            return;
        }
        if (placed == groups[group]) {
            enumerate(player, street, groups, group + 1, cards, available, 0, 0);
            return;
        }
        for (int i = from; i < cards.length; i++) {
            long card = 1L << cards[i];
            if ((available & card) != 0) {
                place(group, street + placed, card);
                enumerate(player, street, groups, group, cards, available & ~card, i + 1, placed + 1);
            }
        }
    }

    /** Puts a card in the scratch deal: group 0 of a board game is the board, else player group's cards. */
    private void place(int group, int position, long card)
    {
        if (situation.boardGame) {
            scratch.boardCards[position] = card;
        } else {
            scratch.studCards[group][position] = card;
        }
    }

    private void showdown(int player)
    {
        if (!situation.boardGame) {
            for (int p = 0; p < players; p++) {
                long mask = 0;
                for (long card : scratch.studCards[p]) {
                    mask |= card;
                }
                scratch.hole[p] = mask;
            }
        }
        Showdown.settle(situation.game, scratch, scratchShares, scratchFlags);
        equitySum += scratchShares[player];
        equityCount++;
    }
}
