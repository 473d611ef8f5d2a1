package eldenex.ui.suits;

/**
 * Enum representing different ways of selecting colors for different suits.
 */
public enum ColorMode
{
    /**
     * Hearts and diamonds red, other suits black.
     */
    STANDARD,
    /**
     * Every suit black.
     */
    MONOCHROME,
    /**
     * Clubs green, diamonds blue, hearts red, spades black.
     */
    FOUR_COLOR;
}
