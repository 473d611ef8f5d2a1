/*
 * Turns a suit string into its display text and its colour. symbolFor returns the Unicode symbol
 * for the lower-cased key from a shared map when Unicode symbols are on, and otherwise returns the
 * string unchanged. colorFor picks a colour from the string's first letter according to the
 * ColorMode.
 */
package eldenex.ui.suits;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates the color scheme to use for different card suits.
 */
public final class SuitColorScheme
{
    private static final Map symbols;
    private final boolean unicodeSymbols;
    private final ColorMode mode;
    private static final Color clubColor;

    public SuitColorScheme(final boolean unicodeSymbols, final ColorMode mode)
    {
        this.unicodeSymbols = unicodeSymbols;
        this.mode = mode;
    }

    /**
     * Returns the string that should be displayed for a given suit.
     */
    public final String symbolFor(final String s)
    {
        if (this.unicodeSymbols) {
            // Only the four keys s, h, d and c are in the map, so any other string yields null
            // here.
            return (String) SuitColorScheme.symbols.get(s.toLowerCase());
        }
        return s;
    }

    /**
     * Returns the {@link Color} that should be used for a given suit.
     */
    public final Color colorFor(final String s)
    {
        // Only the first character counts, so "Hearts" and "h" both give 'h'; an empty string
        // throws.
        final char suit = s.toLowerCase().charAt(0);
        switch (this.mode) {
            case MONOCHROME: {
                return Color.black;
            }
            case STANDARD: {
                // For example, 'h' or 'd' returns red, while 's', 'c' and any other letter return
                // black.
                if (suit != 'h' && suit != 'd') {
                    return Color.BLACK;
                }
                return Color.RED;
            }
            case FOUR_COLOR: {
                switch (suit) {
                    case 'c': {
                        // The club colour is a green with no red or blue component, set once in
                        // the static block.
                        return SuitColorScheme.clubColor;
                    }
                    case 'd': {
                        return Color.BLUE;
                    }
                    case 'h': {
                        return Color.RED;
                    }
                    default: {
                        return Color.BLACK;
                    }
                }
            }
            default: {
                throw new InternalError("Unrecognized color mode " + this.mode);
            }
        }
    }

    static {
        (symbols = new HashMap<>()).put("s", "\u2660");
        SuitColorScheme.symbols.put("h", "\u2665");
        SuitColorScheme.symbols.put("d", "\u2666");
        SuitColorScheme.symbols.put("c", "\u2663");
        clubColor = new Color(0, 159, 0);
    }
}
