/*
 * Registers equities against ranges, computed through StreetEquity, and threshold tests that
 * compare an equity with a number. The StreetEquity object is made once per compiled call, and the
 * threshold expression is evaluated anew each trial.
 */
package eldenex.pql.functions;

import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;

import static eldenex.pql.functions.CoreFunctions.params;
import static eldenex.pql.functions.FunctionRegistry.ALL;
import static eldenex.pql.functions.Param.NUMBER;
import static eldenex.pql.functions.Param.PLAYER;
import static eldenex.pql.functions.Param.STREET;
import static eldenex.pql.functions.Param.TEXT;

/** Equities at a street against ranges, and the equity thresholds. */
final class EquityFunctions
{
    private EquityFunctions()
    {
    }

    static void register(FunctionRegistry r)
    {
        // A null perceived text means the player is measured against the other players' own
        // ranges.
        r.add("HvREquity", ALL, Type.EQUITY, params(PLAYER, STREET), a -> vsRanges(a, null));
        r.add("HvPerceivedRangeEquity", ALL, Type.EQUITY, params(PLAYER, STREET, TEXT),
                a -> vsRanges(a, a.text(2)));
        r.add("minHVREquity", ALL, Type.BOOL, params(PLAYER, STREET, NUMBER),
                a -> atLeast(vsRanges(a, null), a.expr(2)));
        r.add("minHVHEquity", ALL, Type.BOOL, params(PLAYER, STREET, NUMBER), a -> {
            int p = a.player(0);
            int st = a.street(1);
            // Reuses Trial's cached hand-versus-hand equity, so reading it again in the same trial
            // runs no new showdowns.
            return atLeast(Expr.num(Type.EQUITY, t -> t.hvhEquity(p, st)), a.expr(2));
        });
        r.add("minHvPerceivedRangeEquity", ALL, Type.BOOL, params(PLAYER, STREET, TEXT, NUMBER),
                a -> atLeast(vsRanges(a, a.text(2)), a.expr(3)));
    }

    /** The player's equity against the others' ranges, or all of them holding perceived. */
    private static Expr vsRanges(Args a, String perceived)
    {
        StreetEquity equity = new StreetEquity(a.situation, a.player(0), a.street(1), perceived);
        return Expr.num(Type.EQUITY, t -> equity.value(t));
    }

    private static Expr atLeast(Expr equity, Expr threshold)
    {
        // Equality passes: a threshold of 0.5 accepts an equity of exactly 0.5.
        return Expr.bool(t -> equity.num(t) >= threshold.num(t));
    }
}
