/*
 * Registers the core functions: showdown results read from the Trial's shares and flags, equities,
 * hand types, range membership and string conversion. Each builder captures its constant player
 * and street once at compile time. The Expr it returns settles the showdown at most once per
 * trial, when shares or flags are first read.
 */
package eldenex.pql.functions;

import java.util.Arrays;

import eldenex.engine.equity.Showdown;
import eldenex.engine.eval.HandEvaluator;
import eldenex.hands.HandRange;
import eldenex.poker.HandEntry;
import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;

import static eldenex.pql.functions.FunctionRegistry.ALL;
import static eldenex.pql.functions.FunctionRegistry.HI_R;
import static eldenex.pql.functions.FunctionRegistry.LO;
import static eldenex.pql.functions.Param.ANY;
import static eldenex.pql.functions.Param.PLAYER;
import static eldenex.pql.functions.Param.STREET;
import static eldenex.pql.functions.Param.TEXT;

/** The core functions: showdown results, equities, hand types, ranges, toString. */
final class CoreFunctions
{
    private CoreFunctions()
    {
    }

    static void register(FunctionRegistry r)
    {
        // Both names build the same expression: the player's share of the final pot divided by
        // Showdown.POT, a fraction from 0 to 1.
        r.add("riverEquity", ALL, Type.EQUITY, params(PLAYER), a -> equity(a.player(0)));
        r.add("fractionalRiverEquity", ALL, Type.EQUITY, params(PLAYER), a -> equity(a.player(0)));
        // The raw share, in units of Showdown.POT.
        r.add("riverChips", ALL, Type.INT, params(PLAYER), a -> {
            int p = a.player(0);
            return Expr.num(Type.INT, t -> t.shares()[p]);
        });
        // Hi flags need a game with a hi rating; lo and scoop flags need a game with a lo half.
        r.add("winsHi", HI_R, Type.BOOL, params(PLAYER), a -> flag(a.player(0), Showdown.WINS_HI));
        r.add("tiesHi", HI_R, Type.BOOL, params(PLAYER), a -> flag(a.player(0), Showdown.TIES_HI));
        r.add("winsLo", LO, Type.BOOL, params(PLAYER), a -> flag(a.player(0), Showdown.WINS_LO));
        r.add("tiesLo", LO, Type.BOOL, params(PLAYER), a -> flag(a.player(0), Showdown.TIES_LO));
        r.add("scoops", LO, Type.BOOL, params(PLAYER), a -> flag(a.player(0), Showdown.SCOOPS));
        r.add("handType", HI_R, Type.HANDTYPE, params(PLAYER, STREET), a -> {
            int p = a.player(0);
            int street = a.street(1);
            return Expr.num(Type.HANDTYPE, t -> HandEvaluator.handType(t.hi(p, street)));
        });
        // Two names for the same equity at a street against the other dealt hands; Trial caches it
        // per player and street until the next trial is loaded.
        r.add("equity", ALL, Type.EQUITY, params(PLAYER, STREET), CoreFunctions::hvhEquity);
        r.add("HvHEquity", ALL, Type.EQUITY, params(PLAYER, STREET), CoreFunctions::hvhEquity);
        r.add("inRange", ALL, Type.BOOL, params(PLAYER, TEXT), CoreFunctions::inRange);
        // ANY falls to the default argument check, so any value but a player, street or function
        // is accepted.
        r.add("toString", ALL, Type.STRING, params(ANY), a -> {
            Expr x = a.expr(0);
            return Expr.str(t -> x.str(t));
        });
    }

    static Param[] params(Param... params)
    {
        return params;
    }

    private static Expr equity(int p)
    {
        return Expr.num(Type.EQUITY, t -> t.shares()[p] / (double) Showdown.POT);
    }

    private static Expr flag(int p, int flag)
    {
        return Expr.bool(t -> (t.flags()[p] & flag) != 0);
    }

    private static Expr hvhEquity(Args a)
    {
        int p = a.player(0);
        int street = a.street(1);
        return Expr.num(Type.EQUITY, t -> t.hvhEquity(p, street));
    }

    /** The player's hole cards (stud: first three cards) are a combo of the range. */
    private static Expr inRange(Args a)
    {
        int p = a.player(0);
        // Parsed once through the Situation's cache; sorting the masks lets each trial test
        // membership with one binary search on the exact card mask.
        HandRange range = a.situation.parseRange(a.text(1));
        long[] masks = new long[range.handCount()];
        int i = 0;
        for (HandEntry hand : range) {
            masks[i++] = hand.cardMask();
        }
        Arrays.sort(masks);
        int cards = a.situation.game.cardCount();
        // cardCount() is passed as the street. Board games ignore it and give the hole cards,
        // while stud ORs together that many of the player's first cards.
        return Expr.bool(t -> Arrays.binarySearch(masks, t.hand(p, cards)) >= 0);
    }
}
