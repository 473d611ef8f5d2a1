package eldenex.core;

/** A query, macro or argument text that does not parse. */
public class MacroParseException extends RuntimeException
{
    public MacroParseException(String message)
    {
        super(message);
    }
}
