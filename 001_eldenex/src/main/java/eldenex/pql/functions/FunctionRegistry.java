/*
 * Maps each function name, lowercased, to its PqlFunction; the constructor fills the map once from
 * the four register groups. compile() is the path a call takes: it looks up the name, checks the
 * game supports it, checks the argument count and each argument's kind, then hands an Args to the
 * builder. The builder returns the Expr that is evaluated per trial. find() and exists() answer
 * lookups without building anything.
 */
package eldenex.pql.functions;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eldenex.core.MacroParseException;
import eldenex.poker.Game;
import eldenex.poker.Hand2;
import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Type;
import eldenex.pql.eval.Situation;

/**
 * The PQL functions available per game. Names match ignoring case. Each function
 * is one add(...) entry; a group of functions lives in a class with a static register(registry)
 * called from the constructor (CoreFunctions holds the first ones).
 */
public final class FunctionRegistry
{
    /** Every game. */
    public static final PqlFunction.Availability ALL = g -> true;
    /** Board games only. */
    public static final PqlFunction.Availability H2 = g -> g instanceof Hand2;
    /**
     * Hi functions need a game with a hi rating.
     */
    public static final PqlFunction.Availability HI_R = g -> g.hasHiRating();
    public static final PqlFunction.Availability LO = g -> g.hasLo();
    public static final PqlFunction.Availability LO_R = g -> g.hasLoRating();
    public static final PqlFunction.Availability RANKINGS = g -> g.getRankings().isPresent();

    /**
     * Declared after the availability constants, so they are already set when the constructor's
     * register calls read them. Placed earlier, those fields would still be null during
     * registration.
     */
    public static final FunctionRegistry INSTANCE = new FunctionRegistry();

    private static final List<String> BOARD_STREETS = Arrays.asList("flop", "turn", "river");
    /**
     * The street words accepted per game kind; Args maps them to card counts, and seventh takes
     * the default of 7.
     */
    private static final List<String> STUD_STREETS = Arrays.asList("fourth", "fifth", "sixth", "seventh");

    private final Map<String, PqlFunction> functions = new LinkedHashMap<String, PqlFunction>();

    private FunctionRegistry()
    {
        CoreFunctions.register(this);
        BoardFunctions.register(this);
        HandFunctions.register(this);
        EquityFunctions.register(this);
    }

    /** Adds a function; later helpers register theirs the same way. */
    public void add(String name, PqlFunction.Availability availability, Type result, Param[] params,
            PqlFunction.Builder builder)
    {
        // Lowercasing the key makes lookups ignore case. A name added again replaces the earlier
        // entry, and the entry keeps the name as written for messages.
        functions.put(name.toLowerCase(), new PqlFunction(name, availability, result, params, builder));
    }

    /** Both availabilities. */
    public static PqlFunction.Availability both(PqlFunction.Availability a, PqlFunction.Availability b)
    {
        // Short-circuits: b is not tested when a already fails.
        return g -> a.test(g) && b.test(g);
    }

    /** @return null when the function does not exist for the game */
    public Object find(String name, Game game)
    {
        PqlFunction function = functions.get(name.toLowerCase());
        // A name that exists but is unavailable for the game gives null, just like an unknown
        // name.
        return function != null && function.availability.test(game) ? function : null;
    }

    /** Whether a function of that name exists for any game. */
    public boolean exists(String name)
    {
        // Ignores availability, so a caller can tell an unknown name from one the game lacks.
        return functions.containsKey(name.toLowerCase());
    }

    /** Checks a call and builds its expression; MacroParseException on a bad call. */
    public Expr compile(String name, List<Expr> args, Situation situation)
    {
        PqlFunction function = functions.get(name.toLowerCase());
        if (function == null) {
            throw new MacroParseException("Unknown function '" + name + "'");
        }
        if (!function.availability.test(situation.game)) {
            throw new MacroParseException("Function " + function.name + " is not supported for " + situation.game);
        }
        Param[] params = function.params;
        // A trailing REST makes the function variadic, and the fixed count leaves it out. Params
        // (PLAYER, REST) accept 1 or more arguments, while (PLAYER, STREET) need exactly 2.
        boolean rest = params.length > 0 && params[params.length - 1] == Param.REST;
        int fixed = rest ? params.length - 1 : params.length;
        // Too few arguments is always an error; too many is an error only without REST.
        if (args.size() < fixed || !rest && args.size() > fixed) {
            throw new MacroParseException("Function " + function.name + " takes " + fixed + " argument"
                    + (fixed == 1 ? "" : "s") + " but was given " + args.size());
        }
        for (int i = 0; i < args.size(); i++) {
            // Arguments past the fixed ones are checked as REST, which accepts any type.
            check(function, i, i < fixed ? params[i] : Param.REST, args.get(i), situation);
        }
        // Builders run here once per call site, so their work on constant arguments happens at
        // compile time, not per trial.
        return function.builder.build(new Args(function.name, args, situation));
    }

    private static void check(PqlFunction function, int index, Param param, Expr arg, Situation situation)
    {
        Type type = arg.type;
        boolean ok;
        switch (param) {
            case PLAYER:
                ok = type == Type.PLAYER;
                break;
            case STREET:
                ok = type == Type.STREET;
                // A street argument is read as a constant, and its word must belong to the game's
                // kind: a board game rejects fourth and stud rejects flop.
                if (ok && !(situation.boardGame ? BOARD_STREETS : STUD_STREETS).contains(((Expr.Const) arg).value)) {
                    throw new MacroParseException("Street " + ((Expr.Const) arg).value + " is not valid for "
                            + situation.game + " in " + function.name);
                }
                break;
            case HANDTYPE:
                ok = type == Type.HANDTYPE;
                break;
            case CATEGORY:
                ok = type == Type.CATEGORY;
                break;
            case TEXT:
                // Builders read text arguments with Args.text at compile time, so only a constant
                // string is accepted.
                ok = type == Type.STRING && arg.isConstant();
                break;
            case NUMBER:
                // Any numeric type is accepted.
                ok = type.isNumeric();
                break;
            case RATING:
                ok = type == Type.RATING;
                break;
            case RANKSET:
                ok = type == Type.RANKSET;
                break;
            case FUNCTION:
                ok = type == Type.FUNCTION;
                break;
            case REST:
                ok = true;
                break;
            default:
                // ANY and any other kind not listed above accept anything but a player, function
                // or street.
                ok = type != Type.PLAYER && type != Type.FUNCTION && type != Type.STREET;
        }
        if (!ok) {
            // Builds the wanted kind from the Param name, so RANKSET reads as a rankset and
            // HANDTYPE as a hand type.
            String wanted = param == Param.TEXT ? "a string literal" : param == Param.ANY ? "a value"
                    : "a " + param.name().toLowerCase().replace("handtype", "hand type");
            throw new MacroParseException("Argument " + (index + 1) + " of " + function.name + " must be " + wanted
                    + " (found " + type + ")");
        }
    }
}
