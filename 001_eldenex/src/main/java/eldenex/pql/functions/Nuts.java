package eldenex.pql.functions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import eldenex.engine.eval.HandEvaluator;
import eldenex.poker.Game;
import eldenex.pql.eval.Trial;

import static eldenex.pql.functions.BoardFunctions.CLUBS;

/**
 * The best hands possible on a board: the best a holding of the game could make
 * there with cards not on the board. Every Hand2 hand uses at most two hole cards, so the holdings
 * to try are pairs of cards; cards of a suit that cannot make a flush differ only by rank, so one
 * card stands for its rank (two for a pair). One instance per worker thread, caching per board.
 */
final class Nuts
{
    private static final int MAX_CACHED = 200000;
    private static final long DECK = (1L << 52) - 1;
    /** Card ranks 8 or lower, ace low: A, 2 .. 8. */
    private static final int[] LO_RANKS = { 12, 0, 1, 2, 3, 4, 5, 6 };

    private final Game game;
    private final Map<Long, int[]> hi = new HashMap<Long, int[]>();
    private final Map<Long, Integer> lo = new HashMap<Long, Integer>();

    private Nuts(Game game)
    {
        this.game = game;
    }

    /** The instance of the trial's worker thread. */
    static Nuts of(Trial t)
    {
        return (Nuts) t.local(Nuts.class, () -> new Nuts(t.situation.game));
    }

    /** The best hi possible on the board. */
    int bestHi(long board)
    {
        int best = HandEvaluator.NONE;
        for (int value : hiByType(board)) {
            best = Math.max(best, value);
        }
        return best;
    }

    /** The best hi of each hand type possible on the board (NONE when no holding makes that type). */
    int[] hiByType(long board)
    {
        int[] best = hi.get(board);
        if (best == null) {
            if (hi.size() >= MAX_CACHED) {
                hi.clear();
            }
            best = computeHi(board);
            hi.put(board, best);
        }
        return best;
    }

    private int[] computeHi(long board)
    {
        int[] best = new int[9];
        Arrays.fill(best, HandEvaluator.NONE);
        scan(board, best, 0);
        return best;
    }

    /** Whether some holding makes a better hi on the board than mine. */
    boolean beaten(long board, int mine)
    {
        return scan(board, null, mine);
    }

    /**
     * Tries the holdings: fills best by type, or (best null) stops at the first hi above mine.
     * Cards of the board's ranks come first, as they make the strong hands.
     */
    private boolean scan(long board, int[] best, int mine)
    {
        int flushSuit = -1;
        for (int s = 0; s < 4; s++) {
            if (Long.bitCount(board & CLUBS << s) >= 3) {
                flushSuit = s;
            }
        }
        int boardRanks = BoardFunctions.ranks(board);
        long[] cards = new long[26];
        long[] pairs = new long[13];
        int n = 0;
        int m = 0;
        for (int pass = 0; pass < 2; pass++) {
            for (int r = 12; r >= 0; r--) {
                if ((boardRanks >> r & 1) != pass) {
                    continue;
                }
                long first = 0;
                for (int s = 0; s < 4; s++) {
                    long card = 1L << (4 * r + s);
                    if ((board & card) != 0) {
                        continue;
                    } else if (s == flushSuit) {
                        cards[n++] = card;
                    } else if (first == 0) {
                        first = card;
                        cards[n++] = card;
                    } else if (first != -1) {
                        pairs[m++] = first | card;
                        first = -1;
                    }
                }
            }
        }
        for (int i = 0; i < m; i++) {
            if (offer(pairs[i], board, best, mine)) {
                return true;
            }
        }
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (offer(cards[i] | cards[j], board, best, mine)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Records the holding's hi in best, or (best null) tells whether it beats mine. */
    private boolean offer(long two, long board, int[] best, int mine)
    {
        int value = HandEvaluator.hiFor(game, two, board);
        if (best == null) {
            return value > mine;
        }
        int type = HandEvaluator.handType(value);
        best[type] = Math.max(best[type], value);
        return false;
    }

    /** The best qualifying lo possible on the board, NONE when there is none. */
    int bestLo(long board)
    {
        Integer best = lo.get(board);
        if (best == null) {
            if (lo.size() >= MAX_CACHED) {
                lo.clear();
            }
            long[] cards = new long[8];
            for (int i = 0; i < 8; i++) {
                long free = ~board & 0xFL << (4 * LO_RANKS[i]);
                cards[i] = Long.lowestOneBit(free);
            }
            int value = HandEvaluator.NONE;
            for (int i = 0; i < 8; i++) {
                for (int j = i + 1; j < 8; j++) {
                    if (cards[i] != 0 && cards[j] != 0) {
                        value = Math.max(value, HandEvaluator.loFor(game, cards[i] | cards[j], board));
                    }
                }
            }
            best = value;
            lo.put(board, best);
        }
        return best;
    }

    /**
     * Unseen cards (not on the board, not in the hand) that as the next board card give the hand
     * the nut hi (lo); 0 on the river. A card whose suit cannot make a flush acts like every such
     * card of its rank, so each rank is tried once.
     */
    int outs(long hand, long board, boolean hiHalf)
    {
        if (Long.bitCount(board) >= 5) {
            return 0;
        }
        int[] byRank = new int[13];
        Arrays.fill(byRank, -1);
        int outs = 0;
        for (long rest = DECK & ~hand & ~board; rest != 0; rest &= rest - 1) {
            long card = rest & -rest;
            int index = Long.numberOfTrailingZeros(card);
            long next = board | card;
            boolean suited = hiHalf && Long.bitCount(next & CLUBS << (index & 3)) >= 3;
            if (!suited && byRank[index >> 2] >= 0) {
                outs += byRank[index >> 2];
                continue;
            }
            int mine = hiHalf ? HandEvaluator.hiFor(game, hand, next) : HandEvaluator.loFor(game, hand, next);
            int out = mine != HandEvaluator.NONE && (hiHalf ? !beaten(next, mine) : mine == bestLo(next)) ? 1 : 0;
            if (!suited) {
                byRank[index >> 2] = out;
            }
            outs += out;
        }
        return outs;
    }
}
