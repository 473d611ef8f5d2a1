/*
 * Orders KeyValue entries by their String keys. Keys that start with a digit come first, sorted by
 * their leading number, and all other keys follow in plain string order. For example, '2 pair',
 * '10 high' and 'Ace' sort as 2, 10, Ace, whereas plain string order would put '10 high' first.
 */
package eldenex.ui.report;

import java.util.Comparator;

import eldenex.util.KeyValue;

final class NumericPrefixComparator implements Comparator {
    NumericPrefixComparator(ResultSectionImpl view) {}

    private static String leadingDigits(String s) {
        StringBuilder digits = new StringBuilder();
        char ch;
        // Stops at the first non-digit character, so '42abc' gives '42'.
        for (int i = 0; i < s.length() && Character.isDigit((ch = s.charAt(
                i))); i++) {
            digits.append(ch);
        }
        return digits.toString();
    }

    private int compareNumericAware(KeyValue o1, KeyValue o2) {
        final String s1 = (String) o1.getKey();
        final String s2 = (String) o2.getKey();

        final boolean o1IsNumber = s1.length() > 0 &&
                Character.isDigit(s1.charAt(0));
        final boolean o2IsNumber = s2.length() > 0 &&
                Character.isDigit(s2.charAt(0));

        if (o1IsNumber) {
            if (o2IsNumber) {
                try {
                    // Compare the two numbers prefix
                    return Integer.parseInt(leadingDigits(
                            s1)
                    )
                            -
                            Integer.parseInt(leadingDigits(s2));
                } catch (NumberFormatException e) {
                    // A leading number too long for an int fails to parse and falls back to
                    // comparing the full strings.
                    return s1.compareTo(s2);
                }
            } else {
                // Only one number - treat it as less than the other
                return -1;
            }
        } else if (o2IsNumber) {
            // Other way around
            return 1;
        } else {
            // Two strings
            return s1.compareTo(s2);
        }
    }

    public final int compare(Object o1, Object o2) {
        return compareNumericAware((KeyValue) o1, (KeyValue) o2);
    }
}
