package eldenex.engine.eval;

import eldenex.poker.Game;
import eldenex.poker.Hand2;

/**
 * Hand values. Cards are long masks (bit 4*rank+suit). Every value: larger is better; values of
 * one kind compare across players.
 */
public final class HandEvaluator
{
    /** No qualifying lo, or no hi/lo half in the game. */
    public static final int NONE = -1;

    /** Per byte of a card mask (two ranks): the four suits' rank bits, one 16-bit lane per suit. */
    private static final long[] SPREAD = new long[256];
    /** Top rank of the best straight in a 13-bit rank mask (wheel = 3), or -1. */
    private static final byte[] STRAIGHT = new byte[8192];
    /** The five highest ranks of a rank mask as nibbles (rank+1, 0 = absent), highest at bits 16-19. */
    private static final int[] TOP5 = new int[8192];
    /** Lo value of an ace-to-five rank mask (bit 0 = ace .. 7 = eight), or NONE. */
    private static final int[] LO8 = new int[256];
    /** The three lowest bits of a lo rank mask, or 0 when fewer. */
    private static final int[] LOW3 = new int[256];
    /** Largest razz badness + 1. */
    private static final int RAZZ_TOP = 6 << 20;

    static
    {
        for (int b = 0; b < 256; b++) {
            long lanes = 0;
            for (int bit = 0; bit < 8; bit++) {
                if ((b & (1 << bit)) != 0) {
                    lanes |= 1L << (16 * (bit & 3) + (bit >> 2));
                }
            }
            SPREAD[b] = lanes;
            int n = Integer.bitCount(b);
            LO8[b] = NONE;
            if (n >= 5) {
                LO8[b] = 255 - lowest(b, 5);
            }
            LOW3[b] = n >= 3 ? lowest(b, 3) : 0;
        }
        for (int m = 0; m < 8192; m++) {
            int top = -1;
            for (int r = 12; r >= 4 && top < 0; r--) {
                if ((m >> (r - 4) & 31) == 31) {
                    top = r;
                }
            }
            if (top < 0 && (m & 0x100F) == 0x100F) {
                top = 3;
            }
            STRAIGHT[m] = (byte) top;
            int packed = 0;
            int shift = 16;
            for (int r = 12; r >= 0 && shift >= 0; r--) {
                if ((m & (1 << r)) != 0) {
                    packed |= (r + 1) << shift;
                    shift -= 4;
                }
            }
            TOP5[m] = packed;
        }
    }

    private HandEvaluator()
    {
    }

    private static int lowest(int mask, int n)
    {
        int result = 0;
        for (int i = 0; i < n; i++) {
            int bit = mask & -mask;
            result |= bit;
            mask &= ~bit;
        }
        return result;
    }

    /** The four suits' 13-bit rank masks, 16 bits apart (clubs lowest). */
    private static long suitLanes(long cards)
    {
        long lanes = 0;
        for (int j = 0; j < 7; j++) {
            lanes |= SPREAD[(int) (cards >>> (8 * j)) & 0xFF] << (2 * j);
        }
        return lanes;
    }

    private static int topBit(int mask)
    {
        return 31 - Integer.numberOfLeadingZeros(mask);
    }

    /** Best five-card hi of 1..7 cards (fewer than 5: only pairs, two pair, trips, quads count). */
    public static int hiValue(long cards)
    {
        long lanes = suitLanes(cards);
        int c = (int) lanes & 0x1FFF;
        int d = (int) (lanes >>> 16) & 0x1FFF;
        int h = (int) (lanes >>> 32) & 0x1FFF;
        int s = (int) (lanes >>> 48) & 0x1FFF;
        int all = c | d | h | s;
        int flush = Integer.bitCount(c) >= 5 ? c : Integer.bitCount(d) >= 5 ? d
                : Integer.bitCount(h) >= 5 ? h : Integer.bitCount(s) >= 5 ? s : 0;
        if (flush != 0 && STRAIGHT[flush] >= 0) {
            return 8 << 20 | (STRAIGHT[flush] + 1) << 16;
        }
        int quads = c & d & h & s;
        if (quads != 0) {
            int q = topBit(quads);
            return 7 << 20 | (q + 1) << 16 | (TOP5[all & ~(1 << q)] >>> 16) << 12;
        }
        int trips = (c & d & h) | (c & d & s) | (c & h & s) | (d & h & s);
        int pairs = (c & d) | (c & h) | (c & s) | (d & h) | (d & s) | (h & s);
        if (trips != 0) {
            int t = topBit(trips);
            int rest = pairs & ~(1 << t);
            if (rest != 0) {
                return 6 << 20 | (t + 1) << 16 | (topBit(rest) + 1) << 12;
            }
        }
        if (flush != 0) {
            return 5 << 20 | TOP5[flush];
        }
        if (STRAIGHT[all] >= 0) {
            return 4 << 20 | (STRAIGHT[all] + 1) << 16;
        }
        if (trips != 0) {
            int t = topBit(trips);
            return 3 << 20 | (t + 1) << 16 | (TOP5[all & ~(1 << t)] >>> 12) << 8;
        }
        if (pairs != 0) {
            int p1 = topBit(pairs);
            int rest = pairs & ~(1 << p1);
            if (rest != 0) {
                int p2 = topBit(rest);
                return 2 << 20 | (p1 + 1) << 16 | (p2 + 1) << 12
                        | (TOP5[all & ~(1 << p1) & ~(1 << p2)] >>> 16) << 8;
            }
            return 1 << 20 | (p1 + 1) << 16 | (TOP5[all & ~(1 << p1)] >>> 8) << 4;
        }
        return TOP5[all];
    }

    /** Hand type of a hi value: 0 highcard, 1 pair, 2 twopair, 3 trips, 4 straight, 5 flush, 6 fullhouse, 7 quads, 8 straightflush. */
    public static int handType(int hiValue)
    {
        return hiValue >>> 20;
    }

    /** Ace-to-five form of a rank mask: bit 0 ace, bit 1 deuce .. bit 12 king. */
    private static int loRanks(int rankMask)
    {
        return (rankMask << 1 | rankMask >>> 12) & 0x1FFF;
    }

    private static int rankMask(long lanes)
    {
        return (int) (lanes | lanes >>> 16 | lanes >>> 32 | lanes >>> 48) & 0x1FFF;
    }

    /** Best ace-to-five lo of 5..7 cards with the 8-or-better qualifier, or NONE. */
    public static int lo8Value(long cards)
    {
        return LO8[loRanks(rankMask(suitLanes(cards))) & 0xFF];
    }

    /** Best ace-to-five lo of 5..7 cards, no qualifier (razz). */
    public static int razzValue(long cards)
    {
        long lanes = suitLanes(cards);
        int c = loRanks((int) lanes & 0x1FFF);
        int d = loRanks((int) (lanes >>> 16) & 0x1FFF);
        int h = loRanks((int) (lanes >>> 32) & 0x1FFF);
        int s = loRanks((int) (lanes >>> 48) & 0x1FFF);
        int distinct = c | d | h | s;
        int pairs = (c & d) | (c & h) | (c & s) | (d & h) | (d & s) | (h & s);
        int trips = (c & d & h) | (c & d & s) | (c & h & s) | (d & h & s);
        int need = Math.min(5, Long.bitCount(cards));
        int extra = need - Integer.bitCount(distinct);
        int badness;
        if (extra <= 0) {
            badness = packHigh(lowest(distinct, need), 0);
        } else if (extra == 1) {
            int p = Integer.numberOfTrailingZeros(pairs);
            badness = 1 << 20 | (p + 1) << 16 | packHigh(distinct & ~(1 << p), 4);
        } else if (extra == 2 && Integer.bitCount(pairs) >= 2) {
            int two = lowest(pairs, 2);
            badness = 2 << 20 | (topBit(two) + 1) << 16 | (Integer.numberOfTrailingZeros(two) + 1) << 12
                    | packHigh(distinct & ~two, 8);
        } else if (extra == 2) {
            int t = Integer.numberOfTrailingZeros(trips);
            badness = 3 << 20 | (t + 1) << 16 | packHigh(distinct & ~(1 << t), 4);
        } else if (trips != 0 && Integer.bitCount(pairs) >= 2) {
            int t = Integer.numberOfTrailingZeros(trips);
            badness = 4 << 20 | (t + 1) << 16 | (Integer.numberOfTrailingZeros(pairs & ~(1 << t)) + 1) << 12;
        } else {
            int q = Integer.numberOfTrailingZeros(c & d & h & s);
            badness = 5 << 20 | (q + 1) << 16 | packHigh(distinct & ~(1 << q), 8);
        }
        return RAZZ_TOP - badness;
    }

    /** The set bits of a lo rank mask, highest first, as nibbles (rank+1) from bit 16 - skip down. */
    private static int packHigh(int mask, int skip)
    {
        int packed = 0;
        int shift = 16 - skip;
        while (mask != 0 && shift >= 0) {
            int r = topBit(mask);
            packed |= (r + 1) << shift;
            mask &= ~(1 << r);
            shift -= 4;
        }
        return packed;
    }

    /** Omaha: exactly two hole cards and three board cards. */
    public static int omahaHiValue(long hole, long board)
    {
        int best = NONE;
        for (long x = hole; x != 0; x &= x - 1) {
            long first = x & -x;
            for (long y = x & (x - 1); y != 0; y &= y - 1) {
                best = Math.max(best, bestWithBoard(first | (y & -y), board));
            }
        }
        return best;
    }

    /** Best hi of two hole cards with three board cards (all of them when fewer). */
    private static int bestWithBoard(long two, long board)
    {
        int n = Long.bitCount(board);
        if (n <= 3) {
            return hiValue(two | board);
        }
        int best = NONE;
        for (long x = board; x != 0; x &= x - 1) {
            long drop = x & -x;
            if (n == 4) {
                best = Math.max(best, hiValue(two | board & ~drop));
                continue;
            }
            for (long y = x & (x - 1); y != 0; y &= y - 1) {
                best = Math.max(best, hiValue(two | board & ~drop & ~(y & -y)));
            }
        }
        return best;
    }

    /** Omaha: exactly two hole cards and three board cards; NONE without a qualifying lo. */
    public static int omahaLo8Value(long hole, long board)
    {
        int boardLo = loRanks(rankMask(suitLanes(board))) & 0xFF;
        int holeLo = loRanks(rankMask(suitLanes(hole))) & 0xFF;
        if (Integer.bitCount(boardLo) < 3 || Integer.bitCount(holeLo) < 2) {
            return NONE;
        }
        int best = NONE;
        for (int a = holeLo; a != 0; a &= a - 1) {
            int bitA = a & -a;
            for (int b = a & (a - 1); b != 0; b &= b - 1) {
                int two = bitA | (b & -b);
                int three = LOW3[boardLo & ~two];
                if (three != 0 && 255 - (two | three) > best) {
                    best = 255 - (two | three);
                }
            }
        }
        return best;
    }

    private static long[] bits(long mask)
    {
        long[] result = new long[Long.bitCount(mask)];
        for (int i = 0; mask != 0; i++) {
            result[i] = Long.lowestOneBit(mask);
            mask &= mask - 1;
        }
        return result;
    }

    private static boolean isOmaha(Game game)
    {
        return game instanceof Hand2 && game.cardCount() >= 4;
    }

    /** The hi of a player in that game (stud: board 0, hole = own cards); NONE for razz. */
    public static int hiFor(Game game, long hole, long board)
    {
        if (!game.hasHi()) {
            return NONE;
        }
        return isOmaha(game) ? omahaHiValue(hole, board) : hiValue(hole | board);
    }

    /** The lo of a player in that game (razz: the razz value); NONE when none. */
    public static int loFor(Game game, long hole, long board)
    {
        if (!game.hasLo()) {
            return NONE;
        }
        if (!game.hasHi()) {
            return razzValue(hole | board);
        }
        return isOmaha(game) ? omahaLo8Value(hole, board) : lo8Value(hole | board);
    }

    /** Flop hand category of a Hand2 player. */
    public static HandCategory flopCategory(Game game, long hole, long flop)
    {
        if (!(game instanceof Hand2)) {
            throw new IllegalArgumentException("Flop games only");
        }
        long[] h = bits(hole);
        HandCategory best = HandCategory.FHC_NO_PAIR;
        for (int i = 0; i < h.length; i++) {
            for (int j = i + 1; j < h.length; j++) {
                HandCategory c = category(h[i], h[j], flop);
                if (c.ordinal() > best.ordinal()) {
                    best = c;
                }
            }
        }
        return best;
    }

    private static final HandCategory[] BY_TYPE = {HandCategory.FHC_STRAIGHT, HandCategory.FHC_FLUSH,
        HandCategory.FHC_FULL_HOUSE, HandCategory.FHC_QUADS, HandCategory.FHC_STRAIGHT_FLUSH};

    /** Category of two hole cards on a flop: what the hole cards add to the board. */
    private static HandCategory category(long a, long b, long flop)
    {
        int type = handType(hiValue(a | b | flop));
        if (type >= 4) {
            return BY_TYPE[type - 4];
        }
        int ra = Long.numberOfTrailingZeros(a) >> 2;
        int rb = Long.numberOfTrailingZeros(b) >> 2;
        int[] count = new int[13];
        int boardRanks = 0;
        for (long f = flop; f != 0; f &= f - 1) {
            int r = Long.numberOfTrailingZeros(f) >> 2;
            count[r]++;
            boardRanks |= 1 << r;
        }
        if (ra == rb) {
            if (count[ra] > 0) {
                return HandCategory.FHC_SET;
            }
            return boardRanks == 0 || ra > topBit(boardRanks) ? HandCategory.FHC_OVER_PAIR
                    : HandCategory.FHC_UNDER_PAIR;
        }
        if (count[ra] >= 2 || count[rb] >= 2) {
            return HandCategory.FHC_TRIPS;
        }
        if (count[ra] > 0 && count[rb] > 0) {
            return HandCategory.FHC_TWO_PAIR;
        }
        int p = count[ra] > 0 ? ra : count[rb] > 0 ? rb : -1;
        if (p < 0) {
            return HandCategory.FHC_NO_PAIR;
        }
        if (p == topBit(boardRanks)) {
            return HandCategory.FHC_TOP_PAIR;
        }
        return p == Integer.numberOfTrailingZeros(boardRanks) ? HandCategory.FHC_BOTTOM_PAIR
                : HandCategory.FHC_MIDDLE_PAIR;
    }
}
