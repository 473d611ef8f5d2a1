package eldenex.core;

import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.GameVariant;

/** Validates dead-card text: "" or distinct specific cards. */
public class DeadCardFilter extends GameVariant
{
    public DeadCardFilter()
    {
    }

    @Override
    public boolean isValid(String text)
    {
        try {
            CardDeck.parseMask(text);
            return true;
        } catch (MacroParseException e) {
            return false;
        }
    }

    /** The cards in deck order. */
    @Override
    public String translate(String text)
    {
        return CardDeck.format(CardDeck.parseMask(text));
    }

    /** One entry holding the cards; empty for "". */
    @Override
    public HandRange handRange(String pattern)
    {
        long mask = CardDeck.parseMask(pattern);
        return new HandRange(mask == 0 ? new long[0] : new long[] {mask}, null);
    }
}
