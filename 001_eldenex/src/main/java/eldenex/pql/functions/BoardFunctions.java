/*
 * Registers the board and rank-set functions of the query language into a FunctionRegistry. Each
 * builder runs once when a call is compiled: it reads the constant player, street or text
 * arguments from Args and returns an Expr whose lambda runs per trial against Trial.hand and
 * Trial.board. Cards are bit positions in a long, where index >> 2 is the rank and index & 3 the
 * suit. ranks() and duplicated() turn a card mask into a 13-bit rank set, and most tests and
 * values work on that set.
 */
package eldenex.pql.functions;

import eldenex.hands.RangeCompiler;
import eldenex.poker.CardDeck;
import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;

import static eldenex.pql.functions.CoreFunctions.params;
import static eldenex.pql.functions.FunctionRegistry.ALL;
import static eldenex.pql.functions.FunctionRegistry.H2;
import static eldenex.pql.functions.FunctionRegistry.LO;
import static eldenex.pql.functions.FunctionRegistry.both;
import static eldenex.pql.functions.Param.PLAYER;
import static eldenex.pql.functions.Param.RANKSET;
import static eldenex.pql.functions.Param.STREET;
import static eldenex.pql.functions.Param.TEXT;

/** Board texture, rank sets, hand/board ranks and board cards. */
final class BoardFunctions
{
    /** The 13 clubs; shifted left by a suit, that suit's cards. */
    static final long CLUBS = 0x1111111111111L;
    /** Rank bits of 2-8 and the ace: the lo ranks. */
    private static final int LO_RANKS = 0x107F;

    /** A test of the board at a street. */
    private interface BoardTest
    {
        boolean test(long board);
    }

    /** A value of a player's cards and the board at a street. */
    private interface HandValue
    {
        int of(long hand, long board);
    }

    private BoardFunctions()
    {
    }

    static void register(FunctionRegistry r)
    {
        // The matcher is built once from the literal at compile time, and each trial matches it
        // against the whole dealt board array, not a street prefix.
        r.add("boardInRange", H2, Type.BOOL, params(TEXT), a -> {
            RangeCompiler.BoardMatcher matcher = RangeCompiler.boardMatcher(a.text(0));
            return Expr.bool(t -> matcher.matches(t.deal().boardCards));
        });
        // Paired means some rank shows at least twice among the first street cards of the board.
        board(r, "pairedBoard", H2, b -> duplicated(b) != 0);
        board(r, "straightBoard", H2, BoardFunctions::straightBoard);
        // Three or more cards of one suit, so on a flop of 3 all three must be suited.
        board(r, "flushingBoard", H2, b -> longestSuit(b) >= 3);
        board(r, "monotoneBoard", H2, b -> suits(b) == 1);
        board(r, "twoToneBoard", H2, b -> suits(b) == 2);
        // Each card has a different suit exactly when the suit count equals the card count. A flop
        // of three suits passes, while a five-card board never can, since only four suits exist.
        board(r, "rainbowBoard", H2, b -> suits(b) == Long.bitCount(b));
        // Lo board tests need both a board game and a game with a lo half.
        PqlFunction.Availability loBoard = both(H2, LO);
        // Made lo needs three distinct lo ranks on the board; the next two tests count exactly two
        // and exactly one.
        board(r, "boardAllowsMadeLo", loBoard, b -> loCards(b) >= 3);
        board(r, "boardHasTwoDistinctLoCards", loBoard, b -> loCards(b) == 2);
        board(r, "boardHasOneDistinctLoCard", loBoard, b -> loCards(b) == 1);
        r.add("boardLoCardCount", loBoard, Type.INT, params(STREET), a -> {
            int st = a.street(0);
            return Expr.num(Type.INT, t -> loCards(t.board(st)));
        });
        r.add("boardRanks", H2, Type.RANKSET, params(STREET), a -> {
            int st = a.street(0);
            return Expr.num(Type.RANKSET, t -> ranks(t.board(st)));
        });
        r.add("duplicatedBoardRanks", H2, Type.RANKSET, params(STREET), a -> {
            int st = a.street(0);
            return Expr.num(Type.RANKSET, t -> duplicated(t.board(st)));
        });
        r.add("pocketPair", H2, Type.BOOL, params(PLAYER), a -> {
            int p = a.player(0);
            // For board games hand() returns the hole cards whatever the street, so 5 only fills
            // the argument.
            return Expr.bool(t -> duplicated(t.hand(p, 5)) != 0);
        });
        // Compares the highest paired hole rank with the highest board rank; with no pair
        // duplicated gives 0 and the test fails. Example: QQ on K-7-2 compares bit 10 with bit 11
        // and is false, while on J-7-2 it is true.
        hand(r, "overpair", Type.BOOL, (h, b) -> Integer.highestOneBit(duplicated(h)) > Integer.highestOneBit(ranks(b)) ? 1 : 0);
        hand(r, "hasTopBoardRank", Type.BOOL, (h, b) -> ranks(h) & Integer.highestOneBit(ranks(b)));
        hand(r, "hasSecondBoardRank", Type.BOOL, (h, b) -> {
            int board = ranks(b);
            // Clears the top board rank, then takes the highest one left. On K-9-2 this leaves 9
            // and 2, so the test is whether the hand holds a 9.
            return ranks(h) & Integer.highestOneBit(board & ~Integer.highestOneBit(board));
        });
        hand(r, "handBoardIntersections", Type.INT, (h, b) -> Integer.bitCount(ranks(h) & ranks(b)));
        hand(r, "intersectingHandRanks", Type.RANKSET, (h, b) -> ranks(h) & ranks(b));
        hand(r, "nonIntersectingHandRanks", Type.RANKSET, (h, b) -> ranks(h) & ~ranks(b));
        r.add("rankCount", ALL, Type.INT, params(RANKSET), a -> {
            Expr set = a.expr(0);
            // The argument expression is evaluated anew each trial, and its rank set fits in 13
            // bits, so the int cast keeps it whole.
            return Expr.num(Type.INT, t -> Integer.bitCount((int) set.num(t)));
        });
        r.add("maxRank", ALL, Type.RANK, params(RANKSET), a -> {
            Expr set = a.expr(0);
            return Expr.num(Type.RANK, t -> {
                int ranks = (int) set.num(t);
                // Bit b of a rank set is rank b + 2, so a lone ace at bit 12 has 19 leading zeros
                // and gives 33 - 19 = 14. An empty set gives 0.
                return ranks == 0 ? 0 : 33 - Integer.numberOfLeadingZeros(ranks);
            });
        });
        r.add("minRank", ALL, Type.RANK, params(RANKSET), a -> {
            Expr set = a.expr(0);
            return Expr.num(Type.RANK, t -> {
                int ranks = (int) set.num(t);
                // Same scale as maxRank: the lowest bit b gives b + 2, and an empty set gives 0.
                return ranks == 0 ? 0 : Integer.numberOfTrailingZeros(ranks) + 2;
            });
        });
        // Each board slot holds one card bit, so its trailing-zero count is the card index. Slot 3
        // is the turn and slot 4 the river of the full deal, whatever street is asked.
        r.add("turnCard", H2, Type.CARD, params(), a -> Expr.num(Type.CARD,
                t -> Long.numberOfTrailingZeros(t.deal().boardCards[3])));
        r.add("riverCard", H2, Type.CARD, params(), a -> Expr.num(Type.CARD,
                t -> Long.numberOfTrailingZeros(t.deal().boardCards[4])));
        r.add("toCard", ALL, Type.CARD, params(TEXT), a -> {
            // Parsed at compile time; an empty text or several cards are rejected, and the result
            // is a constant card index.
            long card = CardDeck.parseMask(a.text(0));
            if (Long.bitCount(card) != 1) {
                throw a.error("'" + a.text(0) + "' is not one card");
            }
            return Expr.constant(Type.CARD, Long.numberOfTrailingZeros(card));
        });
    }

    private static void board(FunctionRegistry r, String name, PqlFunction.Availability availability,
            BoardTest test)
    {
        // Registers a boolean test taking one street; each trial passes it the first street cards
        // of the board.
        r.add(name, availability, Type.BOOL, params(STREET), a -> {
            int st = a.street(0);
            return Expr.bool(t -> test.test(t.board(st)));
        });
    }

    /** A Hand2 function of a player's hole cards and the board at a street (booleans: non-zero). */
    private static void hand(FunctionRegistry r, String name, Type type, HandValue value)
    {
        r.add(name, H2, type, params(PLAYER, STREET), a -> {
            int p = a.player(0);
            int st = a.street(1);
            // Boolean functions test the value for non-zero, so a HandValue may return a rank mask
            // as its truth.
            if (type == Type.BOOL) {
                return Expr.bool(t -> value.of(t.hand(p, st), t.board(st)) != 0);
            }
            return Expr.num(type, t -> value.of(t.hand(p, st), t.board(st)));
        });
    }

    /** Rank bits (2 = bit 0 .. A = bit 12) of the cards. */
    static int ranks(long cards)
    {
        int ranks = 0;
        for (long c = cards; c != 0; c &= c - 1) {
            // Each pass takes the lowest card bit and clears it with c & c - 1. Because index >> 2
            // is the rank, all four cards of a rank set the same bit.
            ranks |= 1 << (Long.numberOfTrailingZeros(c) >> 2);
        }
        return ranks;
    }

    /** Rank bits of the ranks held at least twice. */
    static int duplicated(long cards)
    {
        int seen = 0;
        int twice = 0;
        for (long c = cards; c != 0; c &= c - 1) {
            int bit = 1 << (Long.numberOfTrailingZeros(c) >> 2);
            // A rank reaches twice only when seen already held it from an earlier card, so trips
            // still set one bit.
            twice |= seen & bit;
            seen |= bit;
        }
        return twice;
    }

    /** Three distinct ranks within five consecutive ranks (the ace also low). */
    private static boolean straightBoard(long board)
    {
        int ranks = ranks(board);
        // Shifts the ranks up one place and copies the ace bit into bit 0. Bit 0 is then the low
        // ace and bit 13 the high ace.
        int withLowAce = ranks << 1 | ranks >>> 12;
        // Ten five-rank windows run from low 0 (A-5) to low 9 (T-A); three or more ranks in any
        // one window makes the test true.
        for (int low = 0; low <= 9; low++) {
            if (Integer.bitCount(withLowAce >>> low & 31) >= 3) {
                return true;
            }
        }
        return false;
    }

    /** Cards of the most frequent suit. */
    static int longestSuit(long cards)
    {
        int most = 0;
        for (int s = 0; s < 4; s++) {
            // CLUBS shifted by s picks the 13 cards of suit s, since card index & 3 is the suit.
            most = Math.max(most, Long.bitCount(cards & CLUBS << s));
        }
        return most;
    }

    /** Number of suits present. */
    private static int suits(long cards)
    {
        int suits = 0;
        for (int s = 0; s < 4; s++) {
            if ((cards & CLUBS << s) != 0) {
                suits++;
            }
        }
        return suits;
    }

    /** Distinct ranks 8 or lower (ace low). */
    private static int loCards(long cards)
    {
        // LO_RANKS holds bits 0-6 (2 to 8) and bit 12 (ace), and a paired lo rank counts once.
        return Integer.bitCount(ranks(cards) & LO_RANKS);
    }
}
