package eldenex.pql.ast;

import eldenex.engine.eval.HandCategory;
import eldenex.pql.eval.Trial;

/**
 * A compiled PQL expression. Booleans come from bool(), strings from str(), every other type
 * (numbers, ranks, cards, hand types, ...) from num() as a double.
 */
public abstract class Expr
{
    /** Hand type constants in order. */
    public static final String[] HAND_TYPES = { "highcard", "pair", "twopair", "trips", "straight", "flush",
        "fullhouse", "quads", "straightflush" };

    private static final String RANKS = "23456789TJQKA";
    private static final String SUITS = "cdhs";

    public final Type type;

    protected Expr(Type type)
    {
        this.type = type;
    }

    public boolean bool(Trial t)
    {
        throw new IllegalStateException("Not a boolean: " + type);
    }

    public double num(Trial t)
    {
        throw new IllegalStateException("Not a scalar: " + type);
    }

    public String str(Trial t)
    {
        return type == Type.BOOL ? String.valueOf(bool(t)) : format(type, num(t));
    }

    /** True when the value does not depend on the trial. */
    public boolean isConstant()
    {
        return false;
    }

    /** The text of a scalar value of that type, as toString(x) writes it. */
    public static String format(Type type, double value)
    {
        switch (type) {
            case INT:
            case RANK:
            case RATING:
                return String.valueOf((long) value);
            case CARD:
                int card = (int) value;
                return card < 0 ? "" : "" + RANKS.charAt(card / 4) + SUITS.charAt(card % 4);
            case RANKSET:
                StringBuilder ranks = new StringBuilder();
                for (int r = 12; r >= 0; r--) {
                    if ((((long) value) >> r & 1) != 0) {
                        ranks.append(RANKS.charAt(r));
                    }
                }
                return ranks.toString();
            case HANDTYPE:
                return HAND_TYPES[(int) value];
            case CATEGORY:
                return HandCategory.values()[(int) value].name();
            default:
                return Double.toString(value);
        }
    }

    /** A boolean computed per trial. */
    public interface BoolFn
    {
        boolean eval(Trial t);
    }

    /** A scalar computed per trial. */
    public interface NumFn
    {
        double eval(Trial t);
    }

    /** A string computed per trial. */
    public interface StrFn
    {
        String eval(Trial t);
    }

    public static Expr bool(final BoolFn fn)
    {
        return new Expr(Type.BOOL)
        {
            @Override
            public boolean bool(Trial t)
            {
                return fn.eval(t);
            }
        };
    }

    public static Expr num(Type type, final NumFn fn)
    {
        return new Expr(type)
        {
            @Override
            public double num(Trial t)
            {
                return fn.eval(t);
            }
        };
    }

    public static Expr str(final StrFn fn)
    {
        return new Expr(Type.STRING)
        {
            @Override
            public String str(Trial t)
            {
                return fn.eval(t);
            }
        };
    }

    /**
     * A value fixed at compile time: Boolean for BOOL, String for STRING, Integer for PLAYER (index),
     * the name for STREET and FUNCTION, else a Number.
     */
    public static Const constant(Type type, Object value)
    {
        return new Const(type, value);
    }

    /** A compile-time value. */
    public static final class Const extends Expr
    {
        public final Object value;

        Const(Type type, Object value)
        {
            super(type);
            this.value = value;
        }

        @Override
        public boolean bool(Trial t)
        {
            return (Boolean) value;
        }

        @Override
        public double num(Trial t)
        {
            return ((Number) value).doubleValue();
        }

        @Override
        public String str(Trial t)
        {
            return value instanceof String ? (String) value : super.str(t);
        }

        @Override
        public boolean isConstant()
        {
            return true;
        }
    }
}
