/*
 * Registers the PQL functions about hand strength: ratings, hand types, flop categories, flush
 * draws, nuts and outs, lo, rankings and handshaving. Each entry pairs a name with an
 * availability, parameter kinds, a result type and a builder. A builder runs once when the query
 * is compiled: it reads the player, street and text arguments and throws for bad text. It returns
 * an Expr whose lambda runs once per Trial. Nut and outs queries go through the per-thread Nuts
 * cache, and handshaving compiles another registered function once per player.
 */
package eldenex.pql.functions;

import java.util.ArrayList;
import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.engine.eval.HandEvaluator;
import eldenex.hands.CsvWriter2;
import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.HandRanking;
import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;
import eldenex.pql.eval.Trial;
import eldenex.util.Maybe;

import static eldenex.pql.functions.BoardFunctions.CLUBS;
import static eldenex.pql.functions.CoreFunctions.params;
import static eldenex.pql.functions.FunctionRegistry.ALL;
import static eldenex.pql.functions.FunctionRegistry.H2;
import static eldenex.pql.functions.FunctionRegistry.HI_R;
import static eldenex.pql.functions.FunctionRegistry.LO;
import static eldenex.pql.functions.FunctionRegistry.LO_R;
import static eldenex.pql.functions.FunctionRegistry.RANKINGS;
import static eldenex.pql.functions.FunctionRegistry.both;
import static eldenex.pql.functions.Param.CATEGORY;
import static eldenex.pql.functions.Param.FUNCTION;
import static eldenex.pql.functions.Param.HANDTYPE;
import static eldenex.pql.functions.Param.PLAYER;
import static eldenex.pql.functions.Param.RATING;
import static eldenex.pql.functions.Param.REST;
import static eldenex.pql.functions.Param.STREET;
import static eldenex.pql.functions.Param.TEXT;

/**
 * Ratings, hand types, flop categories, flush draws, nuts and outs, lo, rankings and handshaving.
 */
final class HandFunctions
{
    /**
     * HandEvaluator's value for "no hand", such as a lo that does not qualify; the tests below
     * check for it before comparing.
     */
    private static final int NONE = HandEvaluator.NONE;

    /** A test of a player's hi or lo value against a per-trial argument. */
    private interface ValueTest
    {
        /**
         * value is the player's hi or lo; argument is the third argument's number, evaluated again
         * on every trial.
         */
        boolean test(int value, double argument);
    }

    private HandFunctions()
    {
    }

    static void register(FunctionRegistry r)
    {
        PqlFunction.Availability hiBoard = both(H2, HI_R);
        r.add("bestHiRating", HI_R, Type.BOOL, params(PLAYER, STREET), a -> best(a, true));
        r.add("bestLoRating", LO_R, Type.BOOL, params(PLAYER, STREET), a -> best(a, false));
        // The text is rated once at compile time, so each trial only reads a constant.
        r.add("rateHiHand", HI_R, Type.RATING, params(TEXT), a -> Expr.constant(Type.RATING,
                HandEvaluator.hiValue(fiveCards(a))));
        r.add("rateLoHand", LO_R, Type.RATING, params(TEXT), a -> {
            long cards = fiveCards(a);
            // Games with a hi half use the 8-or-better lo, the others the razz value; a text that
            // makes no qualifying lo is rejected before any trial runs.
            int value = a.situation.game.hasHi() ? HandEvaluator.lo8Value(cards) : HandEvaluator.razzValue(cards);
            if (value == NONE) {
                throw a.error("'" + a.text(0) + "' is not a qualifying lo");
            }
            return Expr.constant(Type.RATING, value);
        });
        r.add("minHiRating", HI_R, Type.BOOL, params(PLAYER, STREET, RATING),
                a -> test(a, true, (v, rating) -> v >= rating));
        // NONE is excluded first, so a missing lo never passes, whatever rating is asked for.
        r.add("minLoRating", LO_R, Type.BOOL, params(PLAYER, STREET, RATING),
                a -> test(a, false, (v, rating) -> v != NONE && v >= rating));
        r.add("exactHandType", HI_R, Type.BOOL, params(PLAYER, STREET, HANDTYPE),
                a -> test(a, true, (v, type) -> HandEvaluator.handType(v) == type));
        r.add("minHandType", HI_R, Type.BOOL, params(PLAYER, STREET, HANDTYPE),
                a -> test(a, true, (v, type) -> HandEvaluator.handType(v) >= type));
        // Starts from 0 and keeps the highest hi of all players at the last street, then maps that
        // value to its type.
        r.add("winningHandType", HI_R, Type.HANDTYPE, params(), a -> Expr.num(Type.HANDTYPE, t -> {
            int best = 0;
            for (int p = 0; p < t.players; p++) {
                best = Math.max(best, t.hi(p, t.situation.lastStreet()));
            }
            return HandEvaluator.handType(best);
        }));
        // Always reads street 3, the flop, whatever street the trial reaches.
        r.add("flopHandCategory", hiBoard, Type.CATEGORY, params(PLAYER), a -> category(a));
        r.add("exactFlopHandCategory", hiBoard, Type.BOOL, params(PLAYER, CATEGORY), a -> {
            Expr mine = category(a);
            Expr wanted = a.expr(1);
            return Expr.bool(t -> mine.num(t) == wanted.num(t));
        });
        r.add("minFlopHandCategory", hiBoard, Type.BOOL, params(PLAYER, CATEGORY), a -> {
            Expr mine = category(a);
            Expr wanted = a.expr(1);
            return Expr.bool(t -> mine.num(t) >= wanted.num(t));
        });
        // The second argument is how many cards are still missing: two for a three-flush, one for
        // a four-flush.
        r.add("threeFlush", H2, Type.BOOL, params(PLAYER, STREET), a -> flushDraw(a, 2));
        r.add("fourFlush", H2, Type.BOOL, params(PLAYER, STREET), a -> flushDraw(a, 1));
        r.add("nutHi", hiBoard, Type.BOOL, params(PLAYER, STREET),
                a -> nuts(a, (t, hand, board) -> HandEvaluator.hiFor(t.situation.game, hand, board)
                        == Nuts.of(t).bestHi(board)));
        r.add("nutHiForHandType", hiBoard, Type.BOOL, params(PLAYER, STREET), a -> nuts(a, (t, hand, board) -> {
            int mine = HandEvaluator.hiFor(t.situation.game, hand, board);
            // hiByType is indexed by hand type, so this holds when the hand is the best possible
            // of its own type, not the best overall.
            return mine == Nuts.of(t).hiByType(board)[HandEvaluator.handType(mine)];
        }));
        r.add("nutLo", both(H2, LO_R), Type.BOOL, params(PLAYER, STREET), a -> nuts(a, (t, hand, board) -> {
            int mine = HandEvaluator.loFor(t.situation.game, hand, board);
            // Without the NONE check, a hand with no lo would count as the nut lo on a board where
            // no lo is possible, since bestLo is then NONE too.
            return mine != NONE && mine == Nuts.of(t).bestLo(board);
        }));
        r.add("nutHiOuts", hiBoard, Type.INT, params(PLAYER, STREET), a -> outs(a, true));
        r.add("nutLoOuts", both(H2, LO_R), Type.INT, params(PLAYER, STREET), a -> outs(a, false));
        r.add("outsToHandType", hiBoard, Type.INT, params(PLAYER, STREET, HANDTYPE), HandFunctions::outsToHandType);
        r.add("madeLo", LO, Type.BOOL, params(PLAYER, STREET), a -> {
            int p = a.player(0);
            int st = a.street(1);
            // Omaha lo is judged on hand and board separately; the other games join the cards into
            // one mask.
            boolean omaha = omaha(a.situation.game);
            return Expr.bool(t -> (omaha ? HandEvaluator.omahaLo8Value(t.hand(p, st), t.board(st))
                    : HandEvaluator.lo8Value(t.hand(p, st) | t.board(st))) != NONE);
        });
        r.add("handRankingFor", RANKINGS, Type.INT, params(PLAYER, TEXT), HandFunctions::ranking);
        r.add("handshaving", ALL, Type.INT, params(FUNCTION, REST), HandFunctions::handshaving);
    }

    private static boolean omaha(Game game)
    {
        // Games dealing four or more hole cards follow the Omaha rules here.
        return game.cardCount() >= 4;
    }

    /** The five cards of the text argument. */
    private static long fiveCards(Args a)
    {
        long cards = CardDeck.parseMask(a.text(0));
        // A card named twice sets the same bit, so duplicates, like too few or too many cards,
        // fail this count.
        if (Long.bitCount(cards) != 5) {
            throw a.error("'" + a.text(0) + "' is not five cards");
        }
        return cards;
    }

    /** The player's hi (lo) at the street. */
    private static int value(Trial t, int p, int street, boolean hi)
    {
        // The hi comes from the trial; the lo is evaluated from hand and board on every call.
        return hi ? t.hi(p, street) : HandEvaluator.loFor(t.situation.game, t.hand(p, street), t.board(street));
    }

    /** bestHiRating / bestLoRating: at least as good as every other player's (a lo must qualify). */
    private static Expr best(Args a, boolean hi)
    {
        int p = a.player(0);
        int st = a.street(1);
        return Expr.bool(t -> {
            int mine = value(t, p, st, hi);
            if (mine == NONE) {
                return false;
            }
            for (int o = 0; o < t.players; o++) {
                // The loop includes the player, and only a strictly higher value fails, so a tie
                // for best still returns true.
                if (value(t, o, st, hi) > mine) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The player's hi (lo) at the street tested against the third argument. */
    private static Expr test(Args a, boolean hi, ValueTest test)
    {
        int p = a.player(0);
        int st = a.street(1);
        Expr argument = a.expr(2);
        return Expr.bool(t -> test.test(value(t, p, st, hi), argument.num(t)));
    }

    private static Expr category(Args a)
    {
        int p = a.player(0);
        return Expr.num(Type.CATEGORY,
                t -> HandEvaluator.flopCategory(t.situation.game, t.hand(p, 3), t.board(3)).ordinal());
    }

    /**
     * Whether the player's best suit lacks exactly that many cards for a flush which the cards to
     * come can still bring (Hold'em: hole and board together; Omaha: two hole cards of the suit
     * and three on the board).
     */
    private static Expr flushDraw(Args a, int missing)
    {
        int p = a.player(0);
        int st = a.street(1);
        boolean omaha = omaha(a.situation.game);
        return Expr.bool(t -> {
            // 5 - st cards are still to come, e.g. on the turn (4) only one, so a three-flush,
            // needing two, is false there.
            if (5 - st < missing) {
                return false;
            }
            long hand = t.hand(p, st);
            long board = t.board(st);
            // 5 is the most any suit can need, so it is the starting ceiling.
            int fewest = 5;
            for (int s = 0; s < 4; s++) {
                // Cards are indexed 4 * rank + suit, so shifting CLUBS by s selects suit s.
                int inHand = Long.bitCount(hand & CLUBS << s);
                int onBoard = Long.bitCount(board & CLUBS << s);
                // Hold'em example: As Ks with Qs 7s 2d needs 5 - 2 - 2 = 1, a four-flush. Omaha
                // needs two hole cards of the suit, then 3 - onBoard; with fewer than two in the
                // hand the suit is treated as unreachable (5).
                int need = omaha ? (inHand >= 2 ? Math.max(0, 3 - onBoard) : 5) : Math.max(0, 5 - inHand - onBoard);
                fewest = Math.min(fewest, need);
            }
            // Exact equality: a made flush needs 0, so it counts as neither draw.
            return fewest == missing;
        });
    }

    /** A test of the player's cards on the board. */
    private interface NutTest
    {
        boolean test(Trial t, long hand, long board);
    }

    private static Expr nuts(Args a, NutTest test)
    {
        int p = a.player(0);
        int st = a.street(1);
        return Expr.bool(t -> test.test(t, t.hand(p, st), t.board(st)));
    }

    private static Expr outs(Args a, boolean hi)
    {
        int p = a.player(0);
        int st = a.street(1);
        // Nuts.outs returns 0 once the board holds five cards.
        return Expr.num(Type.INT, t -> Nuts.of(t).outs(t.hand(p, st), t.board(st), hi));
    }

    /** Unseen cards (not on the board, not in the hand) giving the player at least the given hand type on the next street. */
    private static Expr outsToHandType(Args a)
    {
        int p = a.player(0);
        int st = a.street(1);
        Expr type = a.expr(2);
        Game game = a.situation.game;
        return Expr.num(Type.INT, t -> {
            long hand = t.hand(p, st);
            long board = t.board(st);
            // On the river no card is left to come, so there are no outs.
            if (st >= 5) {
                return 0;
            }
            int wanted = (int) type.num(t);
            int outs = 0;
            // rest starts as every card neither held nor on the board; rest & -rest isolates the
            // lowest remaining card, and rest &= rest - 1 drops it.
            for (long rest = ((1L << 52) - 1) & ~hand & ~board; rest != 0; rest &= rest - 1) {
                // The candidate card is added to the board, so with the & binding tighter, board |
                // (rest & -rest) is the next street's board.
                if (HandEvaluator.handType(HandEvaluator.hiFor(game, hand, board | rest & -rest)) >= wanted) {
                    outs++;
                }
            }
            return outs;
        });
    }

    /** handRankingFor(p, 'key'): the rank 1-100 of the player's combo in that ranking. */
    private static Expr ranking(Args a)
    {
        int p = a.player(0);
        // The ranking is looked up once by its text key; an unknown key is a compile error naming
        // the game.
        Maybe<HandRanking> found = ((CsvWriter2) a.situation.game.getRankings().get()).getRanking(a.text(1));
        if (!found.isPresent()) {
            throw a.error("unknown ranking '" + a.text(1) + "' for " + a.situation.game);
        }
        HandRanking ranking = found.get();
        // The combo is read at street 5, the player's final hand.
        return Expr.num(Type.INT, t -> ranking.rankOf(t.hand(p, 5)));
    }

    /** handshaving(fn, opt...): the number of players p for whom fn(p, opt...) holds. */
    private static Expr handshaving(Args a)
    {
        String name = a.function(0);
        // The named function must exist for this game; the lookup uses the same registry that
        // compiles it below.
        PqlFunction function = (PqlFunction) FunctionRegistry.INSTANCE.find(name, a.situation.game);
        if (function == null) {
            throw new MacroParseException("Function " + name + " is not supported for " + a.situation.game);
        }
        // The function must take a player first and return true or false, or the count would be
        // meaningless.
        if (function.params.length == 0 || function.params[0] != PLAYER || function.result != Type.BOOL) {
            throw a.error(function.name + " is not a true/false function of a player");
        }
        // One compiled expression per player key in the situation.
        int players = a.situation.keys.length;
        Expr[] each = new Expr[players];
        for (int p = 0; p < players; p++) {
            List<Expr> args = new ArrayList<Expr>();
            // The player is passed as a constant, and the remaining arguments are the same Expr
            // objects, shared by every player's call.
            args.add(Expr.constant(Type.PLAYER, p));
            for (int i = 1; i < a.size(); i++) {
                args.add(a.expr(i));
            }
            each[p] = FunctionRegistry.INSTANCE.compile(name, args, a.situation);
        }
        // On each trial, counts how many players' compiled calls are true.
        return Expr.num(Type.INT, t -> {
            int count = 0;
            for (Expr e : each) {
                if (e.bool(t)) {
                    count++;
                }
            }
            return count;
        });
    }
}
