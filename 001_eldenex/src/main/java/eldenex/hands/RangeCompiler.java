/*
 * Compiles range text in two passes. expand strips whitespace, lexes, rewrites classic classes and
 * classic stud rank forms, and inlines each macro body in parentheses, giving generic text;
 * compile lexes that text again and builds a Node tree by recursive descent, with ',' (union)
 * binding loosest, then ':' and '!' (filters, left to right), then '@' weights. Each public entry
 * point checks or evaluates the tree against a Ctx: a game context uses the game's card count and
 * stud flag, while a board context takes its size from the largest pattern in the tree. Board
 * matchers skip evaluation and ask the tree whether a dealt board passes.
 */
package eldenex.hands;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import eldenex.core.macro.PanelFactory;
import eldenex.game.StudGame;
import eldenex.poker.Game;
import eldenex.poker.GameRegistry;
import eldenex.poker.HandParseException;
import eldenex.poker.HandRanking;
import eldenex.util.Maybe;

/**
 * The range language: classic forms and macros are first rewritten into generic
 * text (translate), which is then parsed into a tree and evaluated for a game or a board.
 */
public final class RangeCompiler
{
    /**
     * A pattern token ends at any of these outside square brackets; '$' and '%' are handled before
     * the operator branch in lex but still end a pattern.
     */
    private static final String OPERATORS = "(),:!@+-$%";

    /** A token: type is one of ( ) , : ! @ + - N (number) % (percent) $ (macro) P (pattern). */
    private static final class Tok
    {
        final char type;
        final String text;
        /**
         * lo, hi and key are set only on '%' tokens: the lower percent, the upper percent or null,
         * and the ranking key or null.
         */
        String lo;
        String hi;
        String key;

        Tok(char type, String text)
        {
            this.type = type;
            this.text = text;
        }
    }

    /** What a range is evaluated for. */
    private static final class Ctx
    {
        final Game game;
        /**
         * Cards per combo to build; for boards, the largest pattern size, at least 1.
         */
        final int n;
        final boolean stud;
        /**
         * True for board ranges, which reject percent terms and never use the two-card reading of
         * p+.
         */
        final boolean board;

        Ctx(Game game, int n, boolean stud, boolean board)
        {
            this.game = game;
            this.n = n;
            this.stud = stud;
            this.board = board;
        }
    }

    private final List<Tok> toks;
    private final String text;
    /**
     * Index of the next unread token in toks.
     */
    private int pos;

    private RangeCompiler(String text)
    {
        this.text = text;
        this.toks = lex(text);
    }

    /** The text parsed for the game in the syntax (classic or generic). */
    public static HandRange parse(String text, Game game, boolean classic)
    {
        // Macros are expanded before compile, so the tree holds no '$' tokens.
        return compile(translate0(text, game, classic)).eval(context(game));
    }

    /** Throws HandParseException when the text does not parse, without building the range. */
    public static void check(String text, Game game, boolean classic)
    {
        // Same pipeline as parse, but check stops before any combos are built.
        compile(translate0(text, game, classic)).check(context(game));
    }

    /**
     * The text in generic syntax with macros expanded; HandParseException if it does not
     * parse. A null game translates a board range.
     */
    public static String translate(String text, Game game, boolean classic)
    {
        String generic = translate0(text, game, classic);
        Node node = compile(generic);
        // Checking against a context rejects what the grammar alone allows, such as percent terms
        // in a board range or more than five board cards.
        node.check(game == null ? boardContext(node) : context(game));
        return generic;
    }

    /** A board range as the set of card sets of its largest pattern size; blank = empty. */
    public static HandRange parseBoard(String text)
    {
        // Blank text gives the empty range here, while the other entry points reject it in expand;
        // null text still throws in strip.
        if (strip(text).isEmpty()) {
            return HandRange.EMPTY;
        }
        Node node = compile(translate0(text, null, false));
        Ctx ctx = boardContext(node);
        node.check(ctx);
        return node.eval(ctx);
    }

    /** Tests a board range against boards dealt in order (flop, turn, river). */
    public static BoardMatcher boardMatcher(String text)
    {
        // The tree is compiled and checked once; each matches call only walks it.
        final Node node = compile(translate0(text, null, false));
        node.check(boardContext(node));
        return new BoardMatcher()
        {
            public boolean matches(long[] board)
            {
                return node.matches(board);
            }
        };
    }

    /** Ordered board test. */
    public interface BoardMatcher
    {
        /** @param board single-card masks in deal order (3 to 5) */
        boolean matches(long[] board);
    }

    private static Ctx context(Game game)
    {
        // Hand ranges use the game's card count; in stud games a pattern naming its cards yields
        // that single combo.
        return new Ctx(game, game.cardCount(), game instanceof StudGame, false);
    }

    private static Ctx boardContext(Node node)
    {
        int n = node.maxSpecs();
        if (n > 5) {
            throw new HandParseException("A board has at most 5 cards");
        }
        // A tree without patterns, such as "()", has size 0 and gets 1 card; a largest pattern of
        // 3 gives n = 3.
        return new Ctx(null, Math.max(n, 1), false, true);
    }

    private static Node compile(String generic)
    {
        RangeCompiler c = new RangeCompiler(generic);
        Node n = c.expr();
        // Leftover tokens mean the grammar stopped early, e.g. "AA)" parses AA and then fails on
        // ')'.
        if (c.pos < c.toks.size()) {
            throw c.unexpected(c.toks.get(c.pos));
        }
        return n;
    }

    private static String strip(String text)
    {
        if (text == null) {
            throw new HandParseException("Empty range");
        }
        // Removes all whitespace, so "A K s" and "AKs" lex alike.
        return text.replaceAll("\\s+", "");
    }

    // ---- lexing and translation ----

    private static List<Tok> lex(String s)
    {
        List<Tok> out = new ArrayList<Tok>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int j = i + 1;
            if (c == '$') {
                // A macro name runs over letters, digits and '_'; the '$' is not part of the token
                // text.
                while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) {
                    j++;
                }
                if (j == i + 1) {
                    throw new HandParseException("Missing macro name in '" + s + "'");
                }
                out.add(new Tok('$', s.substring(i + 1, j)));
            } else if (c == '%') {
                // A valid '%' always comes right after a number, which the last branch consumes; a
                // '%' reaching here, as in "AA%", has none before it.
                throw new HandParseException("Unexpected '%' in '" + s + "'");
            } else if (OPERATORS.indexOf(c) >= 0) {
                out.add(new Tok(c, String.valueOf(c)));
                // The digits after '@' become their own N token, so the parser sees '@' followed
                // by N.
                if (c == '@') {
                    while (j < s.length() && Character.isDigit(s.charAt(j))) {
                        j++;
                    }
                    if (j == i + 1) {
                        throw new HandParseException("Missing weight after @ in '" + s + "'");
                    }
                    out.add(new Tok('N', s.substring(i + 1, j)));
                }
            } else {
                // number only looks ahead: digits not followed by '%', such as "22", are rescanned
                // below as a pattern.
                j = number(s, i);
                if (j > i && j < s.length() && s.charAt(j) == '%') {
                    j = percent(s, i, j, out);
                } else {
                    j = i;
                    while (j < s.length() && OPERATORS.indexOf(s.charAt(j)) < 0) {
                        // Operator characters inside square brackets belong to the pattern, so
                        // "[A,K]" stays one token.
                        if (s.charAt(j) == '[') {
                            int end = s.indexOf(']', j);
                            if (end < 0) {
                                throw new HandParseException("Missing ] in '" + s + "'");
                            }
                            j = end;
                        }
                        j++;
                    }
                    out.add(new Tok('P', s.substring(i, j)));
                }
            }
            i = j;
        }
        return out;
    }

    private static int number(String s, int i)
    {
        while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
            i++;
        }
        return i;
    }

    /** N% [-M%] [key] starting at i, the first % at j; returns the end. */
    private static int percent(String s, int i, int j, List<Tok> out)
    {
        String lo = s.substring(i, j);
        String hi = null;
        j++;
        // The '-' joins this token only when a complete M% follows; otherwise j stays on it and
        // the next lex step reads it as an operator.
        if (j < s.length() && s.charAt(j) == '-') {
            int k = number(s, j + 1);
            if (k > j + 1 && k < s.length() && s.charAt(k) == '%') {
                hi = s.substring(j + 1, k);
                j = k + 1;
            }
        }
        String key = null;
        // A key must start with a letter; "5%-10%points" yields lo 5, hi 10 and key points.
        if (j < s.length() && Character.isLetter(s.charAt(j))) {
            int k = j;
            while (k < s.length() && (Character.isLetterOrDigit(s.charAt(k)) || s.charAt(k) == '_')) {
                k++;
            }
            key = s.substring(j, k);
            j = k;
        }
        // text is rebuilt from the parts so expand can copy it verbatim and the second lex gets
        // the same token back.
        Tok t = new Tok('%', lo + "%" + (hi == null ? "" : "-" + hi + "%") + (key == null ? "" : key));
        t.lo = lo;
        t.hi = hi;
        t.key = key;
        out.add(t);
        return j;
    }

    private static String translate0(String text, Game game, boolean classic)
    {
        return expand(text, game, classic, new ArrayList<String>());
    }

    /** Rewrites classic forms and expands macros (recursively) into generic text without spaces. */
    private static String expand(String text, Game game, boolean classic, List<String> stack)
    {
        String s = strip(text);
        if (s.isEmpty()) {
            throw new HandParseException("Empty range");
        }
        List<Tok> toks = lex(s);
        StringBuilder out = new StringBuilder();
        // True when the output so far ends an operand; a macro right after one is joined with ':',
        // e.g. "AA$m" becomes "AA:(body)".
        boolean afterPrimary = false;
        for (int i = 0; i < toks.size(); i++) {
            Tok t = toks.get(i);
            if (t.type == 'P') {
                out.append(classic ? classicClass(t.text) : t.text);
                afterPrimary = true;
            } else if (t.type == '$') {
                // Names are compared in lower case, so $Foo inside the body of $foo is caught as
                // recursion.
                String name = t.text.toLowerCase();
                if (stack.contains(name)) {
                    throw new HandParseException("Recursive macro $" + t.text);
                }
                String body = macro(t.text, game);
                stack.add(name);
                // Bodies are always read in generic syntax; the stack holds only macros still
                // being expanded and is popped afterwards, so one macro may appear in several
                // sibling positions.
                String inner = expand(body, game, false, stack);
                stack.remove(stack.size() - 1);
                out.append(afterPrimary ? ":(" : "(").append(inner).append(')');
                afterPrimary = true;
            } else if (t.type == '(' && classic && game instanceof StudGame && studForm(toks, i) > 0) {
                int end = studForm(toks, i);
                boolean aceLow = game.getCode().equals("razz") || game.getCode().equals("stud8");
                out.append('(');
                // Rank tokens sit at every second position after '(' with '-' between them, up to
                // the ')' at end.
                for (int k = i + 1; k < end; k += 2) {
                    int r = CardPattern.RANKS.indexOf(Character.toUpperCase(toks.get(k).text.charAt(0)));
                    // Outside razz and stud8 a rank r becomes "[r-]"; in those two, index 12 is
                    // written as 'A' and any other index r as a bracket list of A followed by the
                    // ranks at indices 0 through r.
                    if (!aceLow) {
                        out.append('[').append(CardPattern.RANKS.charAt(r)).append("-]");
                    } else if (r == 12) {
                        out.append('A');
                    } else {
                        out.append("[A");
                        for (int q = 0; q <= r; q++) {
                            out.append(',').append(CardPattern.RANKS.charAt(q));
                        }
                        out.append(']');
                    }
                }
                out.append(')');
                // Moves to the ')' so the loop's i++ resumes after the whole form.
                i = end;
                afterPrimary = true;
            } else {
                out.append(t.text);
                // Only ')', a percent, a weight number or '+' end an operand; after an operator
                // such as ',' a macro is appended without ':'.
                afterPrimary = ")%N+".indexOf(t.type) >= 0;
            }
        }
        return out.toString();
    }

    /** Classic AKs / AKo → AxKx / AxKy. */
    private static String classicClass(String p)
    {
        // Matching ignores case and ranks come out upper case: "aks" gives "AxKx" and "AKo" gives
        // "AxKy", while pairs such as "AAs" and unknown ranks come back unchanged.
        String u = p.toUpperCase();
        if (u.length() == 3 && (u.charAt(2) == 'S' || u.charAt(2) == 'O')) {
            int a = CardPattern.RANKS.indexOf(u.charAt(0));
            int b = CardPattern.RANKS.indexOf(u.charAt(1));
            if (a >= 0 && b >= 0 && a != b) {
                return "" + u.charAt(0) + 'x' + u.charAt(1) + (u.charAt(2) == 'S' ? 'x' : 'y');
            }
        }
        return p;
    }

    /** Index of the ')' of a classic stud "(r-r-...)" starting at i, else -1. */
    private static int studForm(List<Tok> toks, int i)
    {
        int k = i + 1;
        int ranks = 0;
        // Each rank token is one character found in RANKS and must be followed by ')' or '-';
        // "(K-Q)" returns the index of ')', while "(K)" returns -1.
        while (k < toks.size() && toks.get(k).type == 'P' && toks.get(k).text.length() == 1
            && CardPattern.RANKS.indexOf(Character.toUpperCase(toks.get(k).text.charAt(0))) >= 0) {
            ranks++;
            k++;
            if (k < toks.size() && toks.get(k).type == ')') {
                return ranks >= 2 ? k : -1;
            }
            if (k >= toks.size() || toks.get(k).type != '-') {
                return -1;
            }
            k++;
        }
        return -1;
    }

    private static String macro(String name, Game game)
    {
        for (Object o : GameRegistry.INSTANCE.getMacros()) {
            PanelFactory m = (PanelFactory) o;
            // The first macro matching the name in any case that is for all games or lists this
            // game wins; a null game (a board) only reaches all-game macros.
            if (m.getName().equalsIgnoreCase(name) && (m.isAllGames() || game != null && m.getGames().contains(game))) {
                return m.getRange();
            }
        }
        throw new HandParseException("Unknown macro $" + name);
    }

    // ---- parsing ----

    private Node expr()
    {
        List<Node> parts = new ArrayList<Node>();
        parts.add(term());
        while (peek(',')) {
            pos++;
            parts.add(term());
        }
        // A single term is returned as is rather than wrapped in a one-part Union.
        return parts.size() == 1 ? parts.get(0) : new Union(parts);
    }

    private Node term()
    {
        Node n = factor();
        while (peek(':') || peek('!')) {
            // Filters chain left to right: "a:b!c" is (a:b)!c.
            boolean and = toks.get(pos++).type == ':';
            n = new Filter(n, factor(), and);
        }
        return n;
    }

    private Node factor()
    {
        Node n = primary();
        while (peek('@')) {
            pos++;
            Tok w = expect('N');
            // More than three digits map to 0, so long digit runs are rejected by the range test
            // below without being parsed.
            int weight = w.text.length() > 3 ? 0 : Integer.parseInt(w.text);
            if (weight < 1 || weight > 100) {
                throw new HandParseException("Weight must be 1-100 in '" + text + "'");
            }
            // Repeated weights nest and the outermost is applied last, so "AA@50@80" ends with
            // weight 80.
            n = new Weighted(n, weight);
        }
        return n;
    }

    private Node primary()
    {
        if (pos >= toks.size()) {
            throw new HandParseException("Unexpected end of range '" + text + "'");
        }
        Tok t = toks.get(pos++);
        if (t.type == '(') {
            // "()" is the empty range, a Union with no parts.
            if (peek(')')) {
                pos++;
                return new Union(Collections.<Node>emptyList());
            }
            Node n = expr();
            expect(')');
            return n;
        }
        if (t.type == '%') {
            return new Percent(t);
        }
        if (t.type == 'P') {
            CardPattern p = CardPattern.parse(t.text);
            if (peek('+')) {
                pos++;
                // p+ keeps two readings; Patterns picks the two-card one for hand ranges of two
                // cards.
                return new Patterns(p.plus(), p.plusTwoCards());
            }
            if (peek('-')) {
                pos++;
                // p-q becomes the patterns that p.span gives up to the pattern after '-'.
                return new Patterns(p.span(CardPattern.parse(expect('P').text)));
            }
            return new Patterns(Collections.singletonList(p));
        }
        throw unexpected(t);
    }

    private boolean peek(char type)
    {
        return pos < toks.size() && toks.get(pos).type == type;
    }

    private Tok expect(char type)
    {
        if (pos >= toks.size()) {
            throw new HandParseException("Unexpected end of range '" + text + "'");
        }
        Tok t = toks.get(pos++);
        if (t.type != type) {
            throw unexpected(t);
        }
        return t;
    }

    private HandParseException unexpected(Tok t)
    {
        return new HandParseException("Unexpected '" + t.text + "' in '" + text + "'");
    }

    // ---- the tree ----

    private abstract static class Node
    {
        /**
         * Builds the combos of the subtree for the context.
         */
        abstract HandRange eval(Ctx c);

        /**
         * Validates the subtree for the context without building combos.
         */
        abstract void check(Ctx c);

        /**
         * Tests a dealt board given as single-card masks in deal order.
         */
        abstract boolean matches(long[] board);

        /**
         * Largest pattern size in the subtree; 0 when it holds none.
         */
        abstract int maxSpecs();
    }

    /** Union of the parts (none = the empty range). */
    private static final class Union extends Node
    {
        private final List<Node> parts;

        Union(List<Node> parts)
        {
            this.parts = parts;
        }

        HandRange eval(Ctx c)
        {
            HandRange r = HandRange.EMPTY;
            for (Node n : parts) {
                // Folding through union keeps the larger weight of a repeated combo, e.g.
                // "AA@30,AA@60" gives 60.
                r = r.union(n.eval(c));
            }
            return r;
        }

        void check(Ctx c)
        {
            for (Node n : parts) {
                n.check(c);
            }
        }

        boolean matches(long[] board)
        {
            // A board passes when any part passes.
            for (Node n : parts) {
                if (n.matches(board)) {
                    return true;
                }
            }
            return false;
        }

        int maxSpecs()
        {
            int m = 0;
            for (Node n : parts) {
                m = Math.max(m, n.maxSpecs());
            }
            return m;
        }
    }

    /** a:b (and) or a!b (and not). */
    private static final class Filter extends Node
    {
        private final Node a;
        private final Node b;
        private final boolean and;

        Filter(Node a, Node b, boolean and)
        {
            this.a = a;
            this.b = b;
            this.and = and;
        }

        HandRange eval(Ctx c)
        {
            // Keeps a's combos that are (':') or are not ('!') in b, with a's weights; b's weights
            // are ignored.
            return a.eval(c).filter(b.eval(c), and);
        }

        void check(Ctx c)
        {
            a.check(c);
            b.check(c);
        }

        boolean matches(long[] board)
        {
            // For ':' b must also match; for '!' it must not.
            return a.matches(board) && b.matches(board) == and;
        }

        int maxSpecs()
        {
            return Math.max(a.maxSpecs(), b.maxSpecs());
        }
    }

    private static final class Weighted extends Node
    {
        private final Node inner;
        private final int weight;

        Weighted(Node inner, int weight)
        {
            this.inner = inner;
            this.weight = weight;
        }

        HandRange eval(Ctx c)
        {
            // Replaces every weight below, e.g. "(AA@50,KK)@80" gives both 80.
            return inner.eval(c).withWeight(weight);
        }

        void check(Ctx c)
        {
            inner.check(c);
        }

        boolean matches(long[] board)
        {
            // Weights play no part in board tests.
            return inner.matches(board);
        }

        int maxSpecs()
        {
            return inner.maxSpecs();
        }
    }

    /** One pattern, or the patterns of p+ / p-q. */
    private static final class Patterns extends Node
    {
        private final List<CardPattern> patterns;
        /** What p+ means in a game of two-card hands; else the same patterns. */
        private final List<CardPattern> twoCards;

        Patterns(List<CardPattern> patterns)
        {
            this(patterns, patterns);
        }

        Patterns(List<CardPattern> patterns, List<CardPattern> twoCards)
        {
            this.patterns = patterns;
            this.twoCards = twoCards;
        }

        private List<CardPattern> patterns(Ctx c)
        {
            // The two-card reading of p+ applies only to hand ranges of two cards, never to
            // boards.
            return !c.board && c.n == 2 ? twoCards : patterns;
        }

        HandRange eval(Ctx c)
        {
            HandRange r = HandRange.EMPTY;
            for (CardPattern p : patterns(c)) {
                // In stud a pattern naming its cards yields that one mask, checked against seven
                // cards; a negative result, or any non-stud game, goes through p.eval for n cards.
                long known = c.stud ? p.specificCards() : -1;
                if (known >= 0) {
                    p.check(7);
                    r = r.union(HandRange.sorted(new long[] {known}, null));
                } else {
                    r = r.union(p.eval(c.n));
                }
            }
            return r;
        }

        void check(Ctx c)
        {
            for (CardPattern p : patterns(c)) {
                p.check(c.stud && p.specificCards() >= 0 ? 7 : c.n);
            }
        }

        boolean matches(long[] board)
        {
            // Board tests always use the plain patterns, never the two-card reading.
            for (CardPattern p : patterns) {
                if (p.matchesBoard(board)) {
                    return true;
                }
            }
            return false;
        }

        int maxSpecs()
        {
            int m = 0;
            for (CardPattern p : patterns) {
                m = Math.max(m, p.size());
            }
            return m;
        }
    }

    /** N%, N%-M%, with an optional ranking key. */
    private static final class Percent extends Node
    {
        private final Tok tok;

        Percent(Tok tok)
        {
            this.tok = tok;
        }

        HandRange eval(Ctx c)
        {
            // Takes a slice of the ranking's order; new HandRange puts it back into deck order
            // with weight 100.
            long[] order = ranking(c).order();
            BigDecimal total = BigDecimal.valueOf(order.length);
            BigDecimal hi = number(tok.hi == null ? tok.lo : tok.hi);
            // The lower bound is floored and the upper ceiled, and dividing by 100 always
            // terminates, so divide cannot throw; with 1326 combos "10%" takes indices 0 to 132
            // (ceil 132.6 = 133) and "5%-10%" takes 66 to 132 (floor 66.3 = 66).
            int from = tok.hi == null ? 0 : number(tok.lo).multiply(total).divide(BigDecimal.valueOf(100)).setScale(0, RoundingMode.FLOOR).intValue();
            int to = hi.multiply(total).divide(BigDecimal.valueOf(100)).setScale(0, RoundingMode.CEILING).intValue();
            return new HandRange(Arrays.copyOfRange(order, from, Math.max(from, to)), null);
        }

        void check(Ctx c)
        {
            // Resolving the ranking validates both percents and the key without computing the
            // slice.
            ranking(c);
        }

        private HandRanking ranking(Ctx c)
        {
            if (c.board) {
                throw new HandParseException("Percent ranges are not supported for boards");
            }
            BigDecimal lo = number(tok.lo);
            // A reversed span such as "10%-5%" is rejected.
            if (tok.hi != null && lo.compareTo(number(tok.hi)) > 0) {
                throw new HandParseException("Invalid percent range " + tok.text);
            }
            Maybe rankings = c.game.getRankings();
            if (rankings.isEmpty()) {
                throw new HandParseException("Percent ranges are not supported for " + c.game);
            }
            // The game's rankings come back untyped and are read as a CsvWriter2 set.
            CsvWriter2 set = (CsvWriter2) rankings.get();
            // Without a key the "points" ranking is used.
            String key = tok.key == null ? "points" : tok.key;
            Maybe<HandRanking> r = set.getRanking(key);
            // A second case-insensitive pass over the listed names runs only while the direct
            // lookup has found nothing.
            for (Object name : set.getNames()) {
                if (r.isEmpty() && key.equalsIgnoreCase((String) name)) {
                    r = set.getRanking((String) name);
                }
            }
            if (r.isEmpty()) {
                throw new HandParseException("Unknown ranking '" + key + "'");
            }
            return r.get();
        }

        private BigDecimal number(String s)
        {
            BigDecimal d;
            try {
                d = new BigDecimal(s);
            } catch (NumberFormatException e) {
                throw new HandParseException("Invalid percent " + tok.text);
            }
            // Values above 100 are rejected; lex lets only digits and dots through, so no value is
            // negative.
            if (d.compareTo(BigDecimal.valueOf(100)) > 0) {
                throw new HandParseException("Invalid percent " + tok.text);
            }
            return d;
        }

        boolean matches(long[] board)
        {
            throw new HandParseException("Percent ranges are not supported for boards");
        }

        int maxSpecs()
        {
            // Percent terms add nothing to a board size.
            return 0;
        }
    }
}
