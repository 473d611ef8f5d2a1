package eldenex.pql.functions;

import eldenex.engine.equity.Dealer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import eldenex.engine.eval.HandEvaluator;
import eldenex.hands.HandRange;
import eldenex.poker.Game;
import eldenex.poker.HandEntry;
import eldenex.pql.eval.Situation;
import eldenex.pql.eval.Trial;

/**
 * A player's expected pot share at a street with the other players' hands drawn from ranges
 * (HvREquity: their own ranges; HvPerceivedRangeEquity: one range for all). Known:
 * the player's cards and the board at the street and the dead cards; the rest is averaged, exactly
 * when there are at most 1,000 completions, else over 1,000 random ones. The value depends only on
 * the player's cards and that board, so each worker thread keeps it for the next trials with them.
 */
final class StreetEquity
{
    private static final int LIMIT = 1000;
    /** Ranges up to this size are filtered per situation so that small cases can be enumerated. */
    private static final int SMALL = 5000;
    private static final int MAX_CACHED = 1 << 17;
    /** A range of every hand larger than this (5- and 6-card Omaha) is dealt as random cards. */
    private static final int HUGE = 1000000;
    private static final Iterable<HandEntry> EMPTY = Collections.<HandEntry>emptyList();

    private final Situation situation;
    private final Game game;
    private final int player;
    private final int street;
    /** Hands of each other player. */
    private final Pool[] pools;
    /** Shared by every call with the same player, street and ranges. */
    private final String key;

    /**
     * The combos of a range without the dead cards, with cumulative weights (null when equal); no
     * combos (any) for a huge range of every hand, whose weights are then taken as equal.
     */
    private static final class Pool
    {
        final boolean any;
        final long[] combos;
        final int[] weights;
        final long[] cumulative;

        Pool(HandRange range, long dead)
        {
            any = range.handCount() > HUGE && range.isAll();
            HandRange live = range.withoutCards(any ? 0 : dead);
            int n = any ? 0 : live.handCount();
            combos = new long[n];
            int[] w = new int[n];
            boolean equal = true;
            int i = 0;
            for (HandEntry entry : any ? EMPTY : live) {
                combos[i] = entry.cardMask();
                w[i] = ((Integer) live.weightOf(entry).get()).intValue();
                equal &= w[i] == w[0];
                i++;
            }
            weights = equal ? null : w;
            cumulative = equal ? null : cumulate(w);
        }
    }

    StreetEquity(Situation situation, int player, int street, String perceived)
    {
        this.situation = situation;
        this.game = situation.game;
        this.player = player;
        this.street = street;
        int n = situation.keys.length - 1;
        pools = new Pool[n];
        Pool shared = perceived == null ? null : new Pool(situation.parseRange(perceived), situation.deadMask);
        for (int i = 0, o = 0; o < situation.keys.length; o++) {
            if (o != player) {
                pools[i++] = shared != null ? shared
                        : new Pool(situation.parseRange(situation.data.getRange(situation.keys[o])), situation.deadMask);
            }
        }
        key = (perceived == null ? "HvR/" : "HvP/" + perceived + "/") + player + "/" + street;
    }

    /** The equity for the trial. */
    double value(Trial t)
    {
        Worker worker = (Worker) t.local(key, () -> new Worker());
        return worker.value(t);
    }

    private static long[] cumulate(int[] weights)
    {
        long[] cumulative = new long[weights.length];
        long sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += weights[i];
            cumulative[i] = sum;
        }
        return cumulative;
    }

    /** The player's cards and the board: a cache key. */
    private static final class Key
    {
        final long hand;
        final long board;

        Key(long hand, long board)
        {
            this.hand = hand;
            this.board = board;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof Key && ((Key) o).hand == hand && ((Key) o).board == board;
        }

        @Override
        public int hashCode()
        {
            return Long.hashCode(hand * 31 + board);
        }
    }

    /** Scratch state and cache of one worker thread. */
    private final class Worker
    {
        private final Map<Key, Double> cache = new HashMap<Key, Double>();
        private final int n = pools.length;
        /** Live combos of the small pools (others: null) and their cumulative weights. */
        private final long[][] live = new long[n][];
        private final long[][] liveCumulative = new long[n][];
        private final int[] liveCount = new int[n];
        /** Cards per player (0 = the player, i + 1 = other i); filler cards per group. */
        private final long[] cards = new long[n + 1];
        private final long[] fill = new long[n + 1];
        private final int[] groupSize = new int[n + 1];
        private long hand;
        private long board;
        private double sum;
        private double weights;

        double value(Trial t)
        {
            hand = t.hand(player, street);
            board = t.board(street);
            Key k = new Key(hand, board);
            Double value = cache.get(k);
            if (value == null) {
                if (cache.size() >= MAX_CACHED) {
                    cache.clear();
                }
                value = compute(t.random);
                if (value == null) {
                    // the others cannot be dealt around these cards: the dealt hands it is
                    return t.hvhEquity(player, street);
                }
                cache.put(k, value);
            }
            return value;
        }

        private Double compute(Random random)
        {
            long known = hand | board | situation.deadMask;
            boolean small = true;
            double total = 1;
            int left = 52 - Long.bitCount(known);
            for (int i = 0; i < n; i++) {
                Pool pool = pools[i];
                if (pool.any || pool.combos.length > SMALL) {
                    small = false;
                    live[i] = null;
                    continue;
                }
                filter(i, pool, known);
                if (liveCount[i] == 0) {
                    return null;
                }
                total *= liveCount[i];
                left -= Long.bitCount(live[i][0]);
            }
            sum = 0;
            weights = 0;
            if (small && total * completions(left) <= LIMIT) {
                enumerate(0, known, 1);
            } else {
                sample(random, known);
            }
            return weights == 0 ? null : sum / weights;
        }

        /** Completions of the cards still to come once the others hold their hands. */
        private double completions(int left)
        {
            if (situation.boardGame) {
                return Dealer.choose(left, 5 - street);
            }
            double total = Dealer.choose(left, 7 - street);
            left -= 7 - street;
            for (int i = 0; i < n; i++) {
                int need = 7 - Long.bitCount(live[i][0]);
                total *= Dealer.choose(left, need);
                left -= need;
            }
            return total;
        }

        private void filter(int i, Pool pool, long known)
        {
            if (live[i] == null) {
                live[i] = new long[pool.combos.length];
                liveCumulative[i] = pool.weights == null ? null : new long[pool.combos.length];
            }
            int count = 0;
            long sumWeights = 0;
            for (int c = 0; c < pool.combos.length; c++) {
                if ((pool.combos[c] & known) == 0) {
                    live[i][count] = pool.combos[c];
                    if (pool.weights != null) {
                        sumWeights += pool.weights[c];
                        liveCumulative[i][count] = sumWeights;
                    }
                    count++;
                }
            }
            liveCount[i] = count;
        }

        /** Every clash-free choice of the others' live combos, then every completion. */
        private void enumerate(int i, long used, double weight)
        {
            if (i == n) {
                sizeGroups();
                fillAll(0, 0, 0, used, weight);
                return;
            }
            long[] cum = liveCumulative[i];
            for (int c = 0; c < liveCount[i]; c++) {
                long combo = live[i][c];
                if ((combo & used) == 0) {
                    cards[i + 1] = combo;
                    long w = cum == null ? 1 : cum[c] - (c == 0 ? 0 : cum[c - 1]);
                    enumerate(i + 1, used | combo, weight * w);
                }
            }
        }

        /** Board games: one group, the board; stud: each player's missing own cards. */
        private void sizeGroups()
        {
            cards[0] = hand;
            Arrays.fill(fill, 0);
            if (situation.boardGame) {
                groupSize[0] = 5 - street;
                for (int g = 1; g <= n; g++) {
                    groupSize[g] = 0;
                }
            } else {
                for (int g = 0; g <= n; g++) {
                    groupSize[g] = 7 - Long.bitCount(cards[g]);
                }
            }
        }

        private void fillAll(int group, int from, int placed, long used, double weight)
        {
            if (group > n) {
                settle(weight);
                return;
            }
            if (placed == groupSize[group]) {
                fillAll(group + 1, 0, 0, used, weight);
                return;
            }
            for (int c = from; c < 52; c++) {
                long card = 1L << c;
                if ((used & card) == 0) {
                    fill[group] |= card;
                    fillAll(group, c + 1, placed + 1, used | card, weight);
                    fill[group] &= ~card;
                }
            }
        }

        private void sample(Random random, long known)
        {
            int done = 0;
            int clashes = 0;
            while (done < LIMIT) {
                long used = known;
                boolean clash = false;
                for (int i = 0; i < n && !clash; i++) {
                    long combo = pick(random, i, used);
                    clash = (combo & used) != 0;
                    cards[i + 1] = combo;
                    used |= combo;
                }
                if (clash) {
                    if (++clashes > 100 * LIMIT) {
                        return;
                    }
                    continue;
                }
                sizeGroups();
                for (int g = 0; g <= n; g++) {
                    for (int k = 0; k < groupSize[g]; k++) {
                        long card;
                        do {
                            card = 1L << random.nextInt(52);
                        } while ((used & card) != 0);
                        used |= card;
                        fill[g] |= card;
                    }
                }
                settle(1);
                done++;
            }
        }

        /** A hand of other i: from its live combos, its whole pool, or (any) random cards not used. */
        private long pick(Random random, int i, long used)
        {
            if (pools[i].any) {
                long combo = 0;
                for (int k = 0; k < game.cardCount(); k++) {
                    long card;
                    do {
                        card = 1L << random.nextInt(52);
                    } while (((used | combo) & card) != 0);
                    combo |= card;
                }
                return combo;
            }
            return live[i] != null ? Dealer.pick(random, live[i], liveCumulative[i], liveCount[i])
                    : Dealer.pick(random, pools[i].combos, pools[i].cumulative, pools[i].combos.length);
        }

        /** Adds the player's share of this completion (ties and hi/lo halves split). */
        private void settle(double weight)
        {
            long fullBoard = situation.boardGame ? board | fill[0] : 0;
            int bestHi = HandEvaluator.NONE;
            int bestLo = HandEvaluator.NONE;
            int hiCount = 0;
            int loCount = 0;
            int myHi = HandEvaluator.NONE;
            int myLo = HandEvaluator.NONE;
            for (int g = 0; g <= n; g++) {
                long own = situation.boardGame ? cards[g] : cards[g] | fill[g];
                int hi = HandEvaluator.hiFor(game, own, fullBoard);
                int lo = HandEvaluator.loFor(game, own, fullBoard);
                if (hi > bestHi) {
                    bestHi = hi;
                    hiCount = 0;
                }
                hiCount += hi == bestHi ? 1 : 0;
                if (lo > bestLo) {
                    bestLo = lo;
                    loCount = 0;
                }
                loCount += lo == bestLo ? 1 : 0;
                if (g == 0) {
                    myHi = hi;
                    myLo = lo;
                }
            }
            double hiPot = bestLo == HandEvaluator.NONE ? 1 : bestHi == HandEvaluator.NONE ? 0 : 0.5;
            double share = 0;
            if (bestHi != HandEvaluator.NONE && myHi == bestHi) {
                share += hiPot / hiCount;
            }
            if (bestLo != HandEvaluator.NONE && myLo == bestLo) {
                share += (1 - hiPot) / loCount;
            }
            sum += weight * share;
            weights += weight;
        }
    }
}
