package eldenex.hands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.IntFunction;

import eldenex.game.StudGame;
import eldenex.poker.CardDeck;
import eldenex.poker.Game;
import eldenex.poker.GameLookup;
import eldenex.poker.HandEntry;

/** The Hold'em range parser and formatter. */
public final class HandParser
{
    public static final HandParser INSTANCE = new HandParser();

    private HandParser()
    {
    }

    /** One Hold'em range per text, generic syntax. */
    public List parse(String[] texts)
    {
        return parse("generic", texts);
    }

    /** One Hold'em range per text in the syntax ("generic"/"classic", any case). */
    public List parse(String syntax, String[] texts)
    {
        boolean classic = isClassic(syntax);
        List<HandRange> out = new ArrayList<HandRange>();
        for (String text : texts) {
            out.add(RangeCompiler.parse(text, getContext(), classic));
        }
        return out;
    }

    /** The Hold'em range as compact text; "" when empty. */
    public String format(String syntax, HandRange range)
    {
        return formatHoldem(range, 0, isClassic(syntax));
    }

    /** Generic text of the range for the game; a class is whole when all its combos clear of deadMask are present. */
    public static String format(Game game, HandRange range, long deadMask)
    {
        if (game.cardCount() == 2 && !(game instanceof StudGame)) {
            return formatHoldem(range, deadMask, false);
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<Integer, List<Long>> group : byWeight(range).entrySet()) {
            StringBuilder g = new StringBuilder();
            for (long m : group.getValue()) {
                g.append(g.length() == 0 ? "" : ",").append(CardDeck.format(m));
            }
            append(b, g.toString(), group.getKey());
        }
        return b.toString();
    }

    /** The Hold'em game. */
    public Game getContext()
    {
        return GameLookup.lookup("holdem");
    }

    private static boolean isClassic(String syntax)
    {
        if ("classic".equalsIgnoreCase(syntax)) {
            return true;
        }
        if ("generic".equalsIgnoreCase(syntax)) {
            return false;
        }
        throw new IllegalArgumentException("Unknown syntax '" + syntax + "'");
    }

    /** Combos by weight, 100 first, then descending; each list in deck order. */
    private static Map<Integer, List<Long>> byWeight(HandRange range)
    {
        Map<Integer, List<Long>> groups = new TreeMap<Integer, List<Long>>((a, b) -> a == 100 ? (b == 100 ? 0 : -1)
            : b == 100 ? 1 : Integer.compare(b, a));
        for (int i = 0; i < range.handCount(); i++) {
            groups.computeIfAbsent(range.weightAt(i), w -> new ArrayList<Long>()).add(range.maskAt(i));
        }
        return groups;
    }

    private static void append(StringBuilder b, String text, int weight)
    {
        if (text.isEmpty()) {
            return;
        }
        b.append(b.length() == 0 ? "" : ",");
        b.append(weight == 100 ? text : "(" + text + ")@" + weight);
    }

    private static String formatHoldem(HandRange range, long dead, boolean classic)
    {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<Integer, List<Long>> group : byWeight(range).entrySet()) {
            append(b, formatGroup(group.getValue(), dead, classic), group.getKey());
        }
        return b.toString();
    }

    /** Pairs, then suited and offsuit classes per high rank, then the remaining single combos. */
    private static String formatGroup(List<Long> combos, long dead, boolean classic)
    {
        Set<Long> present = new HashSet<Long>(combos);
        Set<Long> covered = new HashSet<Long>();
        List<String> parts = new ArrayList<String>();
        boolean[] pairs = new boolean[13];
        for (int r = 12; r >= 0; r--) {
            pairs[r] = whole(classCombos(r, r, false), present, covered, dead);
        }
        runs(parts, pairs, 12, r -> CardPattern.RANKS.substring(r, r + 1) + CardPattern.RANKS.charAt(r), true);
        for (int h = 12; h >= 1; h--) {
            for (int kind = 0; kind < 2; kind++) {
                boolean suited = kind == 0;
                boolean[] lows = new boolean[13];
                for (int l = h - 1; l >= 0; l--) {
                    lows[l] = whole(classCombos(h, l, suited), present, covered, dead);
                }
                final int high = h;
                runs(parts, lows, h - 1, l -> className(high, l, suited, classic), false);
            }
        }
        for (long m : combos) {
            if (!covered.contains(m)) {
                parts.add(new HandEntry(m).toString());
            }
        }
        return String.join(",", parts);
    }

    /** Adds the runs of consecutive true entries from top down: "x-y", "x", or "y+" for pairs up to AA. */
    private static void runs(List<String> parts, boolean[] on, int top, IntFunction<String> name, boolean plus)
    {
        for (int r = top; r >= 0; r--) {
            if (!on[r]) {
                continue;
            }
            int end = r;
            while (end > 0 && on[end - 1]) {
                end--;
            }
            if (end == r) {
                parts.add(name.apply(r));
            } else if (plus && r == 12) {
                parts.add(name.apply(end) + "+");
            } else {
                parts.add(name.apply(r) + "-" + name.apply(end));
            }
            r = end;
        }
    }

    private static String className(int h, int l, boolean suited, boolean classic)
    {
        char a = CardPattern.RANKS.charAt(h);
        char b = CardPattern.RANKS.charAt(l);
        if (classic) {
            return "" + a + b + (suited ? 's' : 'o');
        }
        return "" + a + 'x' + b + (suited ? 'x' : 'y');
    }

    /** Pair (h == l), suited or offsuit combos of two ranks. */
    private static List<Long> classCombos(int h, int l, boolean suited)
    {
        List<Long> out = new ArrayList<Long>();
        for (int s = 0; s < 4; s++) {
            for (int t = 0; t < 4; t++) {
                if (h == l ? s < t : suited == (s == t)) {
                    out.add(1L << (4 * h + s) | 1L << (4 * l + t));
                }
            }
        }
        return out;
    }

    /** True when every combo of the class clear of dead cards is present (and there is one); marks them covered. */
    private static boolean whole(List<Long> cls, Set<Long> present, Set<Long> covered, long dead)
    {
        boolean any = false;
        for (long m : cls) {
            if ((m & dead) == 0) {
                if (!present.contains(m)) {
                    return false;
                }
                any = true;
            }
        }
        if (any) {
            covered.addAll(cls);
        }
        return any;
    }
}
