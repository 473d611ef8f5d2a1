package eldenex.pql.functions;

import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;

/** One PQL function: name, availability, parameters, result type and how to build it. */
public final class PqlFunction
{
    /** Builds the expression from checked arguments. */
    public interface Builder
    {
        Expr build(Args args);
    }

    /** Which games have the function. */
    public interface Availability
    {
        boolean test(eldenex.poker.Game game);
    }

    public final String name;
    public final Type result;
    final Availability availability;
    final Param[] params;
    final Builder builder;

    public PqlFunction(String name, Availability availability, Type result, Param[] params, Builder builder)
    {
        this.name = name;
        this.availability = availability;
        this.result = result;
        this.params = params;
        this.builder = builder;
    }
}
