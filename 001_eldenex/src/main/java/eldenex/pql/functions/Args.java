package eldenex.pql.functions;

import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.pql.ast.Expr;
import eldenex.pql.eval.Situation;

/** The checked arguments of one function call, with the query's situation. */
public final class Args
{
    public final Situation situation;
    private final String function;
    private final List<Expr> exprs;

    Args(String function, List<Expr> exprs, Situation situation)
    {
        this.function = function;
        this.exprs = exprs;
        this.situation = situation;
    }

    public int size()
    {
        return exprs.size();
    }

    public Expr expr(int i)
    {
        return exprs.get(i);
    }

    /** Index of the player argument. */
    public int player(int i)
    {
        return (Integer) ((Expr.Const) exprs.get(i)).value;
    }

    /** Cards dealt at the street argument: board cards (flop 3, turn 4, river 5) or stud own cards (4-7). */
    public int street(int i)
    {
        return streetCards((String) ((Expr.Const) exprs.get(i)).value);
    }

    /** The string literal argument. */
    public String text(int i)
    {
        return (String) ((Expr.Const) exprs.get(i)).value;
    }

    /** The function name argument. */
    public String function(int i)
    {
        return (String) ((Expr.Const) exprs.get(i)).value;
    }

    /** An error about this call. */
    public MacroParseException error(String message)
    {
        return new MacroParseException(function + ": " + message);
    }

    static int streetCards(String street)
    {
        switch (street) {
            case "flop":
                return 3;
            case "turn":
            case "fourth":
                return 4;
            case "river":
            case "fifth":
                return 5;
            case "sixth":
                return 6;
            default:
                return 7;
        }
    }
}
