/*
 * Parses one card-pattern token into Specs and turns it into the hand combos it matches, or tests
 * it against a board. plus, plusTwoCards and span expand one pattern into several with shifted
 * written ranks. eval binds suit variables to distinct suits and R to one unwritten rank, then
 * gives each spec a distinct card; matchesBoard backtracks over flop, turn and river. A card is
 * bit 4*rank+suit of a long, rank 0 (2) to 12 (A), suits in CDHS order.
 */
package eldenex.hands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eldenex.poker.HandParseException;

/**
 * An unordered list of card specs: a combo matches when its cards can be given one-to-one
 * to the specs, with suit variables x y z w and the rank variable R bound consistently.
 */
final class CardPattern
{
    /**
     * A character's index here is its rank number, 0 for 2 up to 12 for A.
     */
    static final String RANKS = "23456789TJQKA";
    static final String SUITS = "CDHS";
    static final String SUIT_VARS = "XYZW";

    /** One card spec. */
    static final class Spec
    {
        /** Allowed ranks (13-bit mask); unused when rankVar. */
        final int ranks;
        /** The written rank of a plain rank spec (raised by + and -), else -1. */
        final int rank;
        /**
         * Set for R: all R specs in a pattern share one rank, chosen among ranks not written
         * elsewhere in the pattern.
         */
        final boolean rankVar;
        /** Allowed suits (4-bit mask); unused when suitVar >= 0. */
        final int suits;
        /**
         * Index into SUIT_VARS, or -1; distinct variables take distinct suits and never a suit
         * written as a letter.
         */
        final int suitVar;
        /** True when the spec writes a suit letter. */
        final boolean explicitSuit;

        Spec(int ranks, int rank, boolean rankVar, int suits, int suitVar, boolean explicitSuit)
        {
            this.ranks = ranks;
            this.rank = rank;
            this.rankVar = rankVar;
            this.suits = suits;
            this.suitVar = suitVar;
            this.explicitSuit = explicitSuit;
        }

        /**
         * True for a spec with no constraint, such as * or [2+]; eval drops these and leaves them
         * to the free slots.
         */
        boolean isAny()
        {
            return !rankVar && ranks == 0x1FFF && suitVar < 0 && suits == 0xF;
        }

        /**
         * One specific card: a written rank with one suit letter. Brackets and R never qualify,
         * since their rank is -1.
         */
        boolean isCard()
        {
            return rank >= 0 && suitVar < 0 && Integer.bitCount(suits) == 1;
        }

        /**
         * Only written ranks move, and no bound is checked here: callers keep rank+delta within
         * 0..12.
         */
        Spec raise(int delta)
        {
            return rank < 0 ? this : new Spec(1 << (rank + delta), rank + delta, false, suits, suitVar, explicitSuit);
        }

        /**
         * Tells whether two specs can be paired in a range: same variables and suits, and either
         * both have a written rank or both share one rank mask.
         */
        boolean sameExceptRank(Spec o)
        {
            return rankVar == o.rankVar && suits == o.suits && suitVar == o.suitVar && (rank >= 0) == (o.rank >= 0)
                && (rank >= 0 || ranks == o.ranks);
        }

        /**
         * Allowed cards after substituting bindings; e.g. an A spec with its suit variable bound
         * to 2 gives only bit 4*12+2 = 50.
         */
        long cards(int boundSuits, int boundRank)
        {
            int rs = rankVar ? 1 << boundRank : ranks;
            int ss = suitVar >= 0 ? 1 << boundSuits : suits;
            long m = 0;
            for (int r = 0; r < 13; r++) {
                if ((rs & (1 << r)) != 0) {
                    m |= (long) ss << (4 * r);
                }
            }
            return m;
        }

        @Override
        public boolean equals(Object o)
        {
            // Equal specs are interchangeable, and assign relies on this to try their cards in
            // ascending order only.
            return o instanceof Spec && sameExceptRank((Spec) o) && rank == ((Spec) o).rank && ranks == ((Spec) o).ranks;
        }

        @Override
        public int hashCode()
        {
            return ranks * 31 + suits * 7 + suitVar;
        }

        int order()
        {
            // Sort key for constrained: the rank mask (1<<13 for R, above any mask), then
            // suitVar+1, then suits, so equal specs get equal keys.
            return (rankVar ? 1 << 13 : ranks) << 8 | (suitVar + 1) << 4 | suits;
        }
    }

    private final String text;
    private final Spec[] specs;
    private final int explicitRanks;
    private final int explicitSuits;

    private CardPattern(String text, Spec[] specs)
    {
        this.text = text;
        this.specs = specs;
        // Written ranks and letter suits are collected so that R and the suit variables are kept
        // off them, e.g. AR never gives R the rank A.
        int r = 0;
        int s = 0;
        for (Spec spec : specs) {
            if (spec.rank >= 0) {
                r |= 1 << spec.rank;
            }
            if (spec.explicitSuit) {
                s |= spec.suits;
            }
        }
        explicitRanks = r;
        explicitSuits = s;
    }

    /** Parses a pattern token (no whitespace, no operators). */
    static CardPattern parse(String text)
    {
        // Upper-casing makes lower-case letters parse alike; error messages still quote the
        // original text.
        String t = text.toUpperCase();
        List<Spec> specs = new ArrayList<Spec>();
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i++);
            int r = RANKS.indexOf(c);
            if (r >= 0 || c == 'R') {
                int suits = 0xF;
                int var = -1;
                boolean explicit = false;
                // A suit letter or variable directly after a rank belongs to it: AsKx gives the A
                // of spades and a K with variable X.
                if (i < t.length() && SUITS.indexOf(t.charAt(i)) >= 0) {
                    suits = 1 << SUITS.indexOf(t.charAt(i++));
                    explicit = true;
                } else if (i < t.length() && SUIT_VARS.indexOf(t.charAt(i)) >= 0) {
                    var = SUIT_VARS.indexOf(t.charAt(i++));
                }
                specs.add(r >= 0 ? new Spec(1 << r, r, false, suits, var, explicit) : new Spec(0, -1, true, suits, var, explicit));
            } else if (c == '*') {
                specs.add(new Spec(0x1FFF, -1, false, 0xF, -1, false));
            } else if (SUITS.indexOf(c) >= 0) {
                specs.add(new Spec(0x1FFF, -1, false, 1 << SUITS.indexOf(c), -1, true));
            } else if (SUIT_VARS.indexOf(c) >= 0) {
                specs.add(new Spec(0x1FFF, -1, false, 0xF, SUIT_VARS.indexOf(c), false));
            } else if (c == '[') {
                int end = t.indexOf(']', i);
                if (end < 0) {
                    throw new HandParseException("Missing ] in '" + text + "'");
                }
                specs.add(bracket(t.substring(i, end), text));
                i = end + 1;
            } else {
                throw new HandParseException("Invalid character '" + text.charAt(i - 1) + "' in '" + text + "'");
            }
        }
        return new CardPattern(text, specs.toArray(new Spec[0]));
    }

    /** [r+], [r-] with optional suit or suit variable, or [r,r,...]. */
    private static Spec bracket(String s, String text)
    {
        int ranks = 0;
        // Range form: a rank, an optional suit or variable, then + or -; a bad middle character
        // falls through to the error.
        if (s.length() >= 2 && (s.endsWith("+") || s.endsWith("-")) && s.length() <= 3 && RANKS.indexOf(s.charAt(0)) >= 0) {
            int r = RANKS.indexOf(s.charAt(0));
            // For T (r=8), + keeps bits 8..12 (T to A), while - gives (2<<8)-1, bits 0..8 (2 to
            // T).
            ranks = s.endsWith("+") ? 0x1FFF & ~((1 << r) - 1) : (2 << r) - 1;
            if (s.length() == 2) {
                return new Spec(ranks, -1, false, 0xF, -1, false);
            }
            char c = s.charAt(1);
            if (SUITS.indexOf(c) >= 0) {
                return new Spec(ranks, -1, false, 1 << SUITS.indexOf(c), -1, true);
            }
            if (SUIT_VARS.indexOf(c) >= 0) {
                return new Spec(ranks, -1, false, 0xF, SUIT_VARS.indexOf(c), false);
            }
        } else if (!s.isEmpty()) {
            // Each listed rank adds one bit; a part that is not a single rank, including the empty
            // part a stray comma leaves, clears the mask and forces the error.
            for (String part : s.split(",", -1)) {
                if (part.length() != 1 || RANKS.indexOf(part.charAt(0)) < 0) {
                    ranks = 0;
                    break;
                }
                ranks |= 1 << RANKS.indexOf(part.charAt(0));
            }
            if (ranks != 0) {
                return new Spec(ranks, -1, false, 0xF, -1, false);
            }
        }
        throw new HandParseException("Invalid card spec [" + s + "] in '" + text + "'");
    }

    int size()
    {
        return specs.length;
    }

    /** The cards when every spec is one specific card, else -1. */
    long specificCards()
    {
        // An empty pattern yields 0; -1 cannot be a real set, since only 52 bits are used.
        long m = 0;
        for (Spec s : specs) {
            if (!s.isCard()) {
                return -1;
            }
            m |= 1L << (4 * s.rank + Integer.numberOfTrailingZeros(s.suits));
        }
        return m;
    }

    private CardPattern raise(int delta)
    {
        Spec[] out = new Spec[specs.length];
        for (int i = 0; i < specs.length; i++) {
            out[i] = specs[i].raise(delta);
        }
        return new CardPattern(text + (delta >= 0 ? "+" : "") + delta, out);
    }

    /** p+ : p, then every written rank raised 1, 2, ... while the top rank is at most A. */
    List<CardPattern> plus()
    {
        if (explicitRanks == 0) {
            throw new HandParseException("No rank to raise in '" + text + "+'");
        }
        // top is the highest written rank, and raising stops past A: 77 (top 5) gives 77 through
        // AA, while KT gives KT and AJ.
        int top = 31 - Integer.numberOfLeadingZeros(explicitRanks);
        List<CardPattern> out = new ArrayList<CardPattern>();
        for (int d = 0; top + d <= 12; d++) {
            out.add(raise(d));
        }
        return out;
    }

    /**
     * p+ in a game of two-card hands: with two different written ranks the higher stays and the
     * lower rises up to one below it (ATs+ = ATs, AJs, AQs, AKs); any other pattern as plus().
     */
    List<CardPattern> plusTwoCards()
    {
        // Pairs, other sizes, and patterns without two written ranks use plus() instead.
        if (specs.length != 2 || specs[0].rank < 0 || specs[1].rank < 0 || specs[0].rank == specs[1].rank) {
            return plus();
        }
        int low = specs[0].rank < specs[1].rank ? 0 : 1;
        List<CardPattern> out = new ArrayList<CardPattern>();
        // A9: low is index 1 at rank 7 and high is 12, so d = 0..4 gives A9, AT, AJ, AQ, AK.
        for (int d = 0; specs[low].rank + d < specs[1 - low].rank; d++) {
            Spec[] s = specs.clone();
            s[low] = specs[low].raise(d);
            out.add(new CardPattern(text + "+" + d, s));
        }
        return out;
    }

    /** p-q : the written ranks that differ step together from p to q. */
    List<CardPattern> span(CardPattern q)
    {
        String err = "Invalid range '" + text + "-" + q.text + "'";
        if (q.specs.length != specs.length) {
            throw new HandParseException(err);
        }
        // Every changing rank must move by the same delta; specs with d = 0 may mix in, so K2-K5
        // moves only the second spec.
        int delta = 0;
        for (int i = 0; i < specs.length; i++) {
            Spec a = specs[i];
            Spec b = q.specs[i];
            if (!a.sameExceptRank(b)) {
                throw new HandParseException(err);
            }
            int d = b.rank - a.rank;
            if (d != 0 && delta != 0 && d != delta) {
                throw new HandParseException(err);
            }
            delta = d != 0 ? d : delta;
        }
        List<CardPattern> out = new ArrayList<CardPattern>();
        // Identical endpoints give delta 0 and step 0, so one pattern is emitted. 22-55 runs d =
        // 0..3, and 55-22 counts down to -3.
        int step = Integer.signum(delta);
        for (int d = 0; ; d += step) {
            Spec[] s = new Spec[specs.length];
            for (int i = 0; i < specs.length; i++) {
                s[i] = q.specs[i].rank != specs[i].rank ? specs[i].raise(d) : specs[i];
            }
            out.add(new CardPattern(text + "-" + d, s));
            if (d == delta) {
                return out;
            }
        }
    }

    /** Checks that the pattern fits n cards. */
    void check(int n)
    {
        // Repeats are detected among specific cards only; other specs add no bit.
        if (specs.length > n) {
            throw new HandParseException("Too many cards in '" + text + "' (at most " + n + ")");
        }
        long seen = 0;
        for (Spec s : specs) {
            long card = s.isCard() ? 1L << (4 * s.rank + Integer.numberOfTrailingZeros(s.suits)) : 0;
            if ((seen & card) != 0) {
                throw new HandParseException("Card repeated in '" + text + "'");
            }
            seen |= card;
        }
    }

    /** The n-card combos matching the pattern. */
    HandRange eval(int n)
    {
        check(n);
        Spec[] s = constrained();
        if (s.length == 0) {
            // With no constrained spec, readOut is handed null in place of a marked bitset.
            return HandRange.sorted(Combos.readOut(null, n), null);
        }
        final long[] bits = Combos.bitset(n);
        // Slots not fixed by a constrained spec: those of * specs and any the pattern leaves out.
        final int more = n - s.length;
        final LongList found = new LongList();
        int vars = 0;
        boolean rankVar = false;
        for (Spec spec : s) {
            vars |= spec.suitVar >= 0 ? 1 << spec.suitVar : 0;
            rankVar |= spec.rankVar;
        }
        int[] bound = new int[4];
        // With no free slot, each full assignment is already an n-card combo and goes straight
        // into bits; otherwise partial sets collect in found.
        bindSuits(s, vars, 0, bound, 0, rankVar, more == 0 ? bits : null, found);
        if (more > 0) {
            // Different bindings can yield the same partial set, so duplicates are removed before
            // markSupersets fills the free slots.
            long[] ds = found.sortedDistinct();
            for (long d : ds) {
                Combos.markSupersets(bits, Combos.key(d), more);
            }
        }
        return HandRange.sorted(Combos.readOut(bits, n), null);
    }

    /** The non-* specs, equal specs next to each other. */
    private Spec[] constrained()
    {
        List<Spec> list = new ArrayList<Spec>();
        for (Spec spec : specs) {
            if (!spec.isAny()) {
                list.add(spec);
            }
        }
        Spec[] s = list.toArray(new Spec[0]);
        // Equal specs must end up adjacent, because assign compares each spec only with its
        // predecessor.
        Arrays.sort(s, (a, b) -> a.equals(b) ? 0 : Integer.compare(a.order(), b.order()) != 0
            ? Integer.compare(a.order(), b.order()) : Integer.compare(a.rank, b.rank));
        return s;
    }

    private void bindSuits(Spec[] s, int vars, int v, int[] bound, int used, boolean rankVar, long[] bits, LongList found)
    {
        // Once all variables are bound, try each unwritten rank when R is present; without R, the
        // one pass at r = 0 is ignored by cards().
        if (v == 4) {
            int allowed = rankVar ? 0x1FFF & ~explicitRanks : 1;
            for (int r = 0; r < 13; r++) {
                if ((allowed & (1 << r)) != 0) {
                    long[] cards = new long[s.length];
                    for (int i = 0; i < s.length; i++) {
                        cards[i] = s[i].cards(s[i].suitVar >= 0 ? bound[s[i].suitVar] : 0, r);
                    }
                    assign(s, cards, 0, 0L, 0L, bits, found);
                }
            }
            return;
        }
        // Variables the pattern does not use are skipped, so they consume no suit.
        if ((vars & (1 << v)) == 0) {
            bindSuits(s, vars, v + 1, bound, used, rankVar, bits, found);
            return;
        }
        for (int suit = 0; suit < 4; suit++) {
            // A variable takes a suit that no earlier variable and no letter holds; AxKx thus
            // yields the four suited AK combos.
            if (((used | explicitSuits) & (1 << suit)) == 0) {
                bound[v] = suit;
                bindSuits(s, vars, v + 1, bound, used | 1 << suit, rankVar, bits, found);
            }
        }
    }

    private static void assign(Spec[] s, long[] cards, int i, long used, long last, long[] bits, LongList found)
    {
        if (i == s.length) {
            // bits is non-null only when no free slot remains, so this set is a whole combo.
            if (bits != null) {
                Combos.mark(bits, Combos.key(used));
            } else {
                found.add(used);
            }
            return;
        }
        long options = cards[i] & ~used;
        if (i > 0 && s[i].equals(s[i - 1])) {
            // For a spec equal to the previous one, keep only cards above the last: with last at
            // bit 5, -(last<<1) = -0x40 sets bits 6 and up.
            options &= -(last << 1);
        }
        while (options != 0) {
            long card = Long.lowestOneBit(options);
            options ^= card;
            assign(s, cards, i + 1, used | card, card, bits, found);
        }
    }

    /**
     * Board match: the first three specs take the flop (cards 0-2) as a group, the 4th the
     * turn, the 5th the river.
     */
    boolean matchesBoard(long[] board)
    {
        if (board.length < 3 || specs.length > board.length) {
            return false;
        }
        // -1 marks unbound; rankBind is a one-element array, so the bound R rank is shared through
        // the recursion.
        int[] suitBind = {-1, -1, -1, -1};
        return matchBoard(board, 0, 0, suitBind, new int[] {-1});
    }

    private boolean matchBoard(long[] board, int i, int usedFlop, int[] suitBind, int[] rankBind)
    {
        if (i == specs.length) {
            return true;
        }
        // Specs 0..2 may take any unused flop card, spec 3 only board[3] and spec 4 only board[4];
        // with fewer than three specs, flop cards are left over.
        for (int c = i < 3 ? 0 : i; c < (i < 3 ? 3 : i + 1); c++) {
            if (i < 3 && (usedFlop & (1 << c)) != 0) {
                continue;
            }
            // Each entry is read as a single card bit: bit 50 is rank 12, suit 2.
            int bit = Long.numberOfTrailingZeros(board[c]);
            int r = bit / 4;
            int su = bit % 4;
            Spec s = specs[i];
            int oldSuit = s.suitVar >= 0 ? suitBind[s.suitVar] : 0;
            int oldRank = rankBind[0];
            // A bound R must repeat its rank, an unbound R must avoid written ranks, and other
            // specs need the rank in their mask.
            if (s.rankVar ? oldRank >= 0 ? oldRank != r : (explicitRanks & (1 << r)) != 0 : (s.ranks & (1 << r)) == 0) {
                continue;
            }
            if (s.suitVar >= 0) {
                // A new variable avoids letter suits and suits already bound to other variables,
                // as in eval.
                if (oldSuit >= 0 ? oldSuit != su : (explicitSuits & (1 << su)) != 0 || contains(suitBind, su)) {
                    continue;
                }
                suitBind[s.suitVar] = su;
            } else if ((s.suits & (1 << su)) == 0) {
                continue;
            }
            if (s.rankVar) {
                rankBind[0] = r;
            }
            if (matchBoard(board, i + 1, usedFlop | (i < 3 ? 1 << c : 0), suitBind, rankBind)) {
                return true;
            }
            // Bindings are undone before the next board card is tried, so a failed branch leaves
            // none behind.
            if (s.suitVar >= 0) {
                suitBind[s.suitVar] = oldSuit;
            }
            rankBind[0] = oldRank;
        }
        return false;
    }

    private static boolean contains(int[] a, int v)
    {
        for (int x : a) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    /** A growable list of longs. */
    static final class LongList
    {
        private long[] data = new long[16];
        private int size;

        void add(long v)
        {
            if (size == data.length) {
                data = Arrays.copyOf(data, size * 2);
            }
            data[size++] = v;
        }

        long[] toArray()
        {
            return Arrays.copyOf(data, size);
        }

        /**
         * Sorts a copy and keeps the first of each run, e.g. 5,3,5 becomes 3,5; data itself stays
         * as it was.
         */
        long[] sortedDistinct()
        {
            long[] a = Arrays.copyOf(data, size);
            Arrays.sort(a);
            int k = 0;
            for (int i = 0; i < a.length; i++) {
                if (k == 0 || a[k - 1] != a[i]) {
                    a[k++] = a[i];
                }
            }
            return Arrays.copyOf(a, k);
        }
    }
}
