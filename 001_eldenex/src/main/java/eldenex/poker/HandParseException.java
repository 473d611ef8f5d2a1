package eldenex.poker;

import eldenex.core.MacroParseException;

/** A card or range text that does not parse. */
public class HandParseException extends MacroParseException
{
    public HandParseException(String message)
    {
        super(message);
    }
}
