package eldenex.poker;

import eldenex.core.MacroParseException;
import eldenex.hands.HandRange;
import eldenex.hands.RangeCompiler;

/** Board ranges: 0-5 specs per pattern, plain card lists and "" are accepted. */
public class AnyHandFilter extends GameVariant
{
    public AnyHandFilter()
    {
    }

    @Override
    public boolean isValid(String text)
    {
        try {
            if (text != null && !text.trim().isEmpty()) {
                RangeCompiler.boardMatcher(text);
            }
            return text != null;
        } catch (MacroParseException e) {
            return false;
        }
    }

    @Override
    public String translate(String text)
    {
        return text.trim().isEmpty() ? "" : RangeCompiler.translate(text, null, false);
    }

    /** The card sets of the text's largest pattern size ("***" = every flop); blank = empty. */
    @Override
    public HandRange handRange(String pattern)
    {
        return RangeCompiler.parseBoard(pattern);
    }
}
