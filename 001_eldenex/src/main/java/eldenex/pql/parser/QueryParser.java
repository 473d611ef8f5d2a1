/*
 * Turns one PQL statement into a PqlQuery that holds a Situation built from the from clause, a
 * list of aggregate selectors and an optional boolean where filter. Each call lexes the text once
 * into a fresh Parse, which walks the token list with a single position. The from clause is read
 * first even though it comes after the select list, because names in the selectors and in the
 * where filter are resolved against the players it declares. The parser then rewinds to the select
 * list. Expressions are parsed by recursive descent into typed Expr objects whose lambdas are
 * evaluated per Trial later, and type errors are raised as MacroParseException while parsing.
 */
package eldenex.pql.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.engine.equity.EquityData;
import eldenex.engine.eval.HandCategory;
import eldenex.engine.model.PqlQuery;
import eldenex.pql.ast.Expr;
import eldenex.pql.ast.Lexer;
import eldenex.pql.ast.Lexer.Kind;
import eldenex.pql.ast.Lexer.Token;
import eldenex.pql.ast.Type;
import eldenex.pql.eval.Selector;
import eldenex.pql.eval.Situation;
import eldenex.pql.eval.Trial;
import eldenex.pql.functions.FunctionRegistry;
import eldenex.util.KeyValue;

/** Parses PQL statements. */
public class QueryParser
{
    /**
     * Reserved words cannot be from-clause keys or aliases, and primary() rejects them as bare
     * names. The exceptions are true, false and case, which it handles first.
     */
    private static final List<String> KEYWORDS = Arrays.asList("select", "from", "where", "as", "and", "or", "not",
            "case", "when", "then", "else", "end", "true", "false");
    /**
     * Street names that identifier() turns into STREET constants when no player has the same name.
     */
    private static final List<String> STREETS = Arrays.asList("flop", "turn", "river", "fourth", "fifth", "sixth",
            "seventh");

    public QueryParser()
    {
    }

    /** @throws eldenex.core.MacroParseException on bad text */
    public PqlQuery parse(String text)
    {
        // A null, empty or whitespace-only text is rejected before lexing.
        if (text == null || text.trim().length() == 0) {
            throw new MacroParseException("Empty PQL query");
        }
        // QueryParser keeps no state; the position and the situation live in the per-call Parse.
        return new Parse(text).query();
    }

    /** One parse of one statement. */
    private static final class Parse
    {
        /**
         * Kept so selector() can cut an aggregate's source text out by token offsets for its
         * default column name.
         */
        private final String text;
        private final List<Token> tokens;
        /**
         * Index of the current token; next() never moves it past an END token.
         */
        private int pos;
        /**
         * Set by fromClause() before any expression is parsed, because identifier() and function
         * compilation both read it.
         */
        private Situation situation;

        Parse(String text)
        {
            this.text = text;
            this.tokens = Lexer.tokenize(text);
        }

        /**
         * Parses in the order from, where, select. It locates the first unquoted from after select
         * and parses from there to the end. It then rewinds and requires the selectors to end
         * exactly at the from token.
         */
        PqlQuery query()
        {
            expect("select");
            int from = -1;
            // The scan stops at the first IDENT spelled from; a quoted 'from' is a STRING token
            // and is passed over.
            for (int i = pos; i < tokens.size() && from < 0; i++) {
                if (tokens.get(i).kind == Kind.IDENT && tokens.get(i).is("from")) {
                    from = i;
                }
            }
            if (from < 0) {
                throw new MacroParseException("Missing 'from' clause");
            }
            int selectStart = pos;
            pos = from + 1;
            situation = fromClause();
            Expr where = null;
            if (peek().is("where")) {
                pos++;
                where = requireBool(expr(), "where");
            }
            // One trailing semicolon is allowed; any other token before END is an error.
            if (peek().is(";")) {
                pos++;
            }
            if (peek().kind != Kind.END) {
                throw unexpected(peek());
            }
            // Rewind: the select list runs from just after select up to the from token found
            // above.
            pos = selectStart;
            List<Selector> selectors = new ArrayList<Selector>();
            selectors.add(selector());
            // Selectors are comma separated. An empty select list fails inside selector(), because
            // the from token is not an aggregate name.
            while (pos < from) {
                expect(",");
                selectors.add(selector());
            }
            // pos can pass from only if a selector consumed tokens beyond it, which is rejected
            // here.
            if (pos != from) {
                throw unexpected(peek());
            }
            return new PqlQuery(situation, selectors, where);
        }

        /**
         * Reads comma-separated key='value' pairs. Game, syntax, board and dead are settings, and
         * any other key names a player; the EquityData built from them is wrapped in the
         * Situation.
         */
        private Situation fromClause()
        {
            String game = null;
            String syntax = "generic";
            String board = "";
            String dead = "";
            List<KeyValue<String, String>> players = new ArrayList<KeyValue<String, String>>();
            List<String> seen = new ArrayList<String>();
            do {
                Token key = next();
                // Keys must be plain identifiers that are not reserved words, and the value after
                // = must be a quoted string.
                if (key.kind != Kind.IDENT || KEYWORDS.contains(key.text.toLowerCase())) {
                    throw new MacroParseException("Expected game, syntax, board, dead or a player but found "
                            + key.describe());
                }
                expect("=");
                Token value = next();
                if (value.kind != Kind.STRING) {
                    throw new MacroParseException("Expected a quoted value for " + key.text + " but found "
                            + value.describe());
                }
                // Duplicates are checked case-insensitively, so Game and game together are
                // rejected, and so is a repeated player key.
                String name = key.text.toLowerCase();
                if (seen.contains(name)) {
                    throw new MacroParseException(key.text + " given twice in the from clause");
                }
                seen.add(name);
                if (name.equals("game")) {
                    game = value.text.trim();
                } else if (name.equals("syntax")) {
                    syntax = value.text.trim();
                } else if (name.equals("board")) {
                    // Board and dead are passed on untrimmed, unlike game and syntax. Both default
                    // to empty strings, and syntax defaults to generic.
                    board = value.text;
                } else if (name.equals("dead")) {
                    dead = value.text;
                } else {
                    // Players keep the key as written and the order given; Situation.playerIndex
                    // matches against them later.
                    players.add(KeyValue.of(key.text, value.text));
                }
            } while (accept(","));
            if (game == null) {
                throw new MacroParseException("No game given in the from clause (e.g. game='holdem')");
            }
            EquityData data;
            // An IllegalArgumentException from EquityData is rethrown as a MacroParseException
            // with the same message, so callers handle one exception type for a bad query.
            try {
                data = new EquityData(players, game.toLowerCase(), board, dead, syntax.toLowerCase());
            } catch (IllegalArgumentException e) {
                throw new MacroParseException(e.getMessage());
            }
            return new Situation(data);
        }

        /**
         * Parses aggregate(expr) with an optional "as alias"; without an alias the column name is
         * the source text of the call.
         */
        private Selector selector()
        {
            Token start = next();
            Selector.Aggregate aggregate = null;
            // Every aggregate is tried without an early exit, and the aggregate word must be an
            // IDENT token.
            for (Selector.Aggregate a : Selector.Aggregate.values()) {
                if (start.kind == Kind.IDENT && start.is(a.name())) {
                    aggregate = a;
                }
            }
            if (aggregate == null) {
                throw new MacroParseException("Expected count, avg, histogram, min, max or sum but found "
                        + start.describe());
            }
            expect("(");
            Expr expr = expr();
            Token close = expect(")");
            // Takes the text from the aggregate word to the closing parenthesis and collapses
            // whitespace runs. For example, "avg( x  +  1 )" spread over two lines becomes "avg( x
            // + 1 )".
            String name = text.substring(start.start, close.end).replaceAll("\\s+", " ");
            if (accept("as")) {
                Token alias = next();
                if (alias.kind != Kind.IDENT || KEYWORDS.contains(alias.text.toLowerCase())) {
                    throw new MacroParseException("Expected a name after 'as' but found " + alias.describe());
                }
                name = alias.text;
            }
            checkAggregate(aggregate, expr);
            return new Selector(name, aggregate, expr);
        }

        /**
         * count needs BOOL, sum needs INT, histogram accepts any value type, and every other
         * aggregate needs a numeric type or RATING. For example, sum(1.5) fails because 1.5 is
         * typed NUMBER.
         */
        private static void checkAggregate(Selector.Aggregate aggregate, Expr expr)
        {
            Type type = expr.type;
            boolean ok;
            String wanted;
            switch (aggregate) {
                case COUNT:
                    ok = type == Type.BOOL;
                    wanted = "a boolean";
                    break;
                case SUM:
                    ok = type == Type.INT;
                    wanted = "an integer";
                    break;
                case HISTOGRAM:
                    ok = value(type);
                    wanted = "a value";
                    break;
                default:
                    ok = type.isNumeric() || type == Type.RATING;
                    wanted = "a number";
            }
            if (!ok) {
                throw new MacroParseException(aggregate.name().toLowerCase() + " needs " + wanted + " but was given "
                        + type.withArticle());
            }
        }

        // expressions, loosest first

        private Expr expr()
        {
            // Precedence from loosest: or, then and/not, prefix not, one comparison, ||
            // concatenation, + and -, * and /, unary minus, primary. Each binary level loops, so
            // its operators group left to right.
            Expr left = and();
            while (accept("or")) {
                final Expr a = requireBool(left, "or");
                final Expr b = requireBool(and(), "or");
                // Operands are captured as final locals. Java's short-circuit || skips b for a
                // trial where a is true.
                left = Expr.bool(t -> a.bool(t) || b.bool(t));
            }
            return left;
        }

        /** "x NOT y" reads "x and not y". */
        private Expr and()
        {
            Expr left = not();
            // The negate flag is read from the operator token before the right operand is parsed,
            // so a non-boolean right side is reported under not rather than and.
            while (peek().is("and") || peek().is("not")) {
                final boolean negate = next().is("not");
                final Expr a = requireBool(left, "and");
                final Expr b = requireBool(not(), negate ? "not" : "and");
                left = negate ? Expr.bool(t -> a.bool(t) && !b.bool(t)) : Expr.bool(t -> a.bool(t) && b.bool(t));
            }
            return left;
        }

        private Expr not()
        {
            // Prefix not recurses, so "not not x" parses as !!x. It binds tighter than and/or but
            // looser than comparisons.
            if (accept("not")) {
                final Expr a = requireBool(not(), "not");
                return Expr.bool(t -> !a.bool(t));
            }
            return comparison();
        }

        private Expr comparison()
        {
            Expr left = concat();
            Token op = peek();
            // At most one comparison operator is consumed, so comparisons do not chain. The
            // accepted operators are =, <, >, <= and >=.
            if (op.kind == Kind.SYMBOL && Arrays.asList("=", "<", ">", "<=", ">=").contains(op.text)) {
                pos++;
                return compare(op.text, left, concat());
            }
            return left;
        }

        private Expr compare(String op, final Expr a, final Expr b)
        {
            // The left side must be a value type (not a player, street or function name) and
            // comparable with the right as Type.comparableWith decides. Booleans allow only =.
            if (!value(a.type) || !a.type.comparableWith(b.type) || a.type == Type.BOOL && !op.equals("=")) {
                throw new MacroParseException("Cannot compare " + a.type + " with " + b.type + " using " + op);
            }
            if (a.type == Type.BOOL) {
                return Expr.bool(t -> a.bool(t) == b.bool(t));
            }
            if (a.type == Type.STRING) {
                // String.compareTo compares UTF-16 code units, so "B" sorts below "a".
                return test(op, t -> a.str(t).compareTo(b.str(t)));
            }
            // Double.compare treats NaN as equal to itself and above every number, and puts -0.0
            // below 0.0, unlike the primitive operators.
            return test(op, t -> Double.compare(a.num(t), b.num(t)));
        }

        /** Compares a sign with the operator. */
        private static Expr test(String op, final Sign sign)
        {
            // Maps the sign of a comparison to the operator. The default branch serves ">=", the
            // one operator left after the four cases.
            switch (op) {
                case "=":
                    return Expr.bool(t -> sign.of(t) == 0);
                case "<":
                    return Expr.bool(t -> sign.of(t) < 0);
                case ">":
                    return Expr.bool(t -> sign.of(t) > 0);
                case "<=":
                    return Expr.bool(t -> sign.of(t) <= 0);
                default:
                    return Expr.bool(t -> sign.of(t) >= 0);
            }
        }

        /** A comparison result per trial. */
        private interface Sign
        {
            /**
             * Negative, zero or positive as the left operand is below, equal to or above the
             * right.
             */
            int of(Trial t);
        }

        private Expr concat()
        {
            Expr left = additive();
            // Either side may be any value type, and the result is a STRING built from each side's
            // str(t).
            while (accept("||")) {
                final Expr a = requireValue(left, "||");
                final Expr b = requireValue(additive(), "||");
                left = Expr.str(t -> a.str(t) + b.str(t));
            }
            return left;
        }

        private Expr additive()
        {
            Expr left = multiplicative();
            // + and - share one level and group left to right, so 10 - 3 - 2 is (10 - 3) - 2 = 5.
            while (peek().is("+") || peek().is("-")) {
                String op = next().text;
                left = arithmetic(op, left, multiplicative());
            }
            return left;
        }

        private Expr multiplicative()
        {
            Expr left = unary();
            while (peek().is("*") || peek().is("/")) {
                String op = next().text;
                left = arithmetic(op, left, unary());
            }
            return left;
        }

        /**
         * Both operands must be numeric. The result stays INT only when both are INT and the
         * operator is not /, so 7 / 2 is typed NUMBER while 7 * 2 is INT.
         */
        private Expr arithmetic(String op, final Expr a, final Expr b)
        {
            if (!a.type.isNumeric() || !b.type.isNumeric()) {
                throw new MacroParseException("Cannot apply " + op + " to " + a.type + " and " + b.type);
            }
            Type type = a.type == Type.INT && b.type == Type.INT && !op.equals("/") ? Type.INT : Type.NUMBER;
            switch (op) {
                case "+":
                    return Expr.num(type, t -> a.num(t) + b.num(t));
                case "-":
                    return Expr.num(type, t -> a.num(t) - b.num(t));
                case "*":
                    return Expr.num(type, t -> a.num(t) * b.num(t));
                default:
                    return Expr.num(type, t -> a.num(t) / b.num(t));
            }
        }

        private Expr unary()
        {
            // Unary minus recurses, so "- - x" is x. An INT stays INT and any other numeric type
            // becomes NUMBER.
            if (accept("-")) {
                final Expr a = unary();
                if (!a.type.isNumeric()) {
                    throw new MacroParseException("Cannot negate " + a.type.withArticle());
                }
                return Expr.num(a.type == Type.INT ? Type.INT : Type.NUMBER, t -> -a.num(t));
            }
            return primary();
        }

        private Expr primary()
        {
            Token token = next();
            if (token.kind == Kind.NUMBER) {
                // Parsed as a double, but typed INT only for 1 to 15 plain digits. Every such
                // value is below 2^53, so a double holds it exactly; 42 is INT, while 4.0 or a
                // 16-digit literal is NUMBER.
                double value = Double.parseDouble(token.text);
                boolean integer = token.text.matches("\\d{1,15}");
                return Expr.constant(integer ? Type.INT : Type.NUMBER, value);
            } else if (token.kind == Kind.STRING) {
                return Expr.constant(Type.STRING, token.text);
            } else if (token.is("(")) {
                Expr inner = expr();
                expect(")");
                return inner;
            } else if (token.kind != Kind.IDENT) {
                throw unexpected(token);
            }
            String word = token.text.toLowerCase();
            // true and false are in KEYWORDS, so they must be handled before the reserved-word
            // check below.
            if (word.equals("true") || word.equals("false")) {
                return Expr.constant(Type.BOOL, Boolean.valueOf(word));
            } else if (word.equals("case")) {
                return caseExpr();
            } else if (KEYWORDS.contains(word)) {
                throw unexpected(token);
            } else if (accept("(")) {
                List<Expr> args = new ArrayList<Expr>();
                if (!accept(")")) {
                    do {
                        args.add(expr());
                    } while (accept(","));
                    expect(")");
                }
                return FunctionRegistry.INSTANCE.compile(token.text, args, situation);
            }
            return identifier(token);
        }

        /** A player, a constant (hand type, category, street) or a function name. */
        private Expr identifier(Token token)
        {
            // The lookup order sets precedence: a player name shadows a hand type, category,
            // street or function spelled the same way.
            int player = situation.playerIndex(token.text);
            if (player >= 0) {
                return Expr.constant(Type.PLAYER, player);
            }
            String word = token.text.toLowerCase();
            // Hand types match the lowercased word in Expr.HAND_TYPES and are stored as that
            // index; categories are stored as their HandCategory ordinal.
            int handType = Arrays.asList(Expr.HAND_TYPES).indexOf(word);
            if (handType >= 0) {
                return Expr.constant(Type.HANDTYPE, handType);
            }
            for (HandCategory category : HandCategory.values()) {
                if (category.name().equalsIgnoreCase(word)) {
                    return Expr.constant(Type.CATEGORY, category.ordinal());
                }
            }
            if (STREETS.contains(word)) {
                return Expr.constant(Type.STREET, word);
            }
            // A bare function name without parentheses becomes a FUNCTION constant with its
            // original spelling. value() rejects that type, so comparisons, concatenation and case
            // results refuse it.
            if (FunctionRegistry.INSTANCE.exists(word)) {
                return Expr.constant(Type.FUNCTION, token.text);
            }
            throw new MacroParseException("Unknown name '" + token.text + "' (not a player, constant or function)");
        }

        /** After "case": searched (case when b then v ...) or simple (case e when v then r ...). */
        private Expr caseExpr()
        {
            // With no subject, each when must be boolean. With a subject, each when value goes
            // through compare("=", ...), so "case x when 1 then ..." builds x = 1 under the same
            // type rules.
            final Expr subject = peek().is("when") ? null : requireValue(expr(), "case");
            final List<Expr> tests = new ArrayList<Expr>();
            final List<Expr> results = new ArrayList<Expr>();
            Type type = null;
            do {
                expect("when");
                Expr test = expr();
                tests.add(subject == null ? requireBool(test, "when") : compare("=", subject, test));
                expect("then");
                Expr result = requireValue(expr(), "then");
                results.add(result);
                // All then and else results must agree: equal types stay as they are, mixed
                // numeric types widen to NUMBER, and anything else fails.
                type = unify(type, result.type);
            } while (peek().is("when"));
            Expr otherwise;
            if (accept("else")) {
                otherwise = requireValue(expr(), "else");
                type = unify(type, otherwise.type);
            } else {
                // Without else, an unmatched trial yields "" for string cases, false for boolean
                // cases and INT 0 otherwise.
                otherwise = type == Type.STRING ? Expr.constant(Type.STRING, "")
                        : type == Type.BOOL ? Expr.constant(Type.BOOL, false) : Expr.constant(Type.INT, 0);
            }
            expect("end");
            // Copied into arrays held in final locals so the lambdas below can capture them.
            final Expr[] when = tests.toArray(new Expr[0]);
            final Expr[] then = results.toArray(new Expr[0]);
            final Expr fallback = otherwise;
            if (type == Type.STRING) {
                return Expr.str(t -> pick(when, then, fallback, t).str(t));
            } else if (type == Type.BOOL) {
                return Expr.bool(t -> pick(when, then, fallback, t).bool(t));
            }
            // Per trial only the chosen branch's Expr is evaluated.
            return Expr.num(type, t -> pick(when, then, fallback, t).num(t));
        }

        /**
         * Tests run in order and the first true one wins, so later branches that would also match
         * are ignored; the fallback is returned when none match.
         */
        private static Expr pick(Expr[] when, Expr[] then, Expr fallback, Trial t)
        {
            for (int i = 0; i < when.length; i++) {
                if (when[i].bool(t)) {
                    return then[i];
                }
            }
            return fallback;
        }

        /** The common type of case branches. */
        private static Type unify(Type a, Type b)
        {
            // null marks the first branch, whose type is taken as is. INT then NUMBER gives
            // NUMBER, while INT then INT stays INT.
            if (a == null || a == b) {
                return b;
            } else if (a.isNumeric() && b.isNumeric()) {
                return Type.NUMBER;
            }
            throw new MacroParseException("Case branches mix " + a.withArticle() + " and " + b.withArticle());
        }

        /** A type that is a value (not a player, street or function name). */
        private static boolean value(Type type)
        {
            return type != Type.PLAYER && type != Type.STREET && type != Type.FUNCTION;
        }

        /**
         * Returns e unchanged; the where argument only labels the error message.
         */
        private static Expr requireBool(Expr e, String where)
        {
            if (e.type != Type.BOOL) {
                throw new MacroParseException("Expected a boolean for '" + where + "' but found " + e.type.withArticle());
            }
            return e;
        }

        private static Expr requireValue(Expr e, String where)
        {
            if (!value(e.type)) {
                throw new MacroParseException("Cannot use " + e.type.withArticle() + " as a value in '" + where + "'");
            }
            return e;
        }

        // tokens

        private Token peek()
        {
            // Stays in range because next() never advances past the END token.
            return tokens.get(pos);
        }

        private Token next()
        {
            Token token = tokens.get(pos);
            if (token.kind != Kind.END) {
                pos++;
            }
            return token;
        }

        private boolean accept(String word)
        {
            Token token = peek();
            // A STRING token never matches, so a quoted word such as 'and' is always data, not
            // syntax.
            if (token.kind != Kind.STRING && token.is(word)) {
                pos++;
                return true;
            }
            return false;
        }

        private Token expect(String word)
        {
            Token token = peek();
            // Rejects STRING tokens the same way accept() does. It returns the matched token so
            // callers can read its offsets, as selector() does with the closing parenthesis.
            if (token.kind == Kind.STRING || !token.is(word)) {
                throw new MacroParseException("Expected '" + word + "' but found " + token.describe());
            }
            pos++;
            return token;
        }

        private static MacroParseException unexpected(Token token)
        {
            return new MacroParseException("Unexpected " + token.describe());
        }
    }
}
