package eldenex.poker;

import eldenex.core.MacroParseException;
import eldenex.game.StudGame;
import eldenex.hands.HandRange;
import eldenex.hands.RangeCompiler;

/** A game's parser and validator for one syntax. */
public class GameVariant
{
    private final Game game;
    private final boolean classic;

    /** The parser of that game for that syntax ("generic" or "classic", any case). */
    public GameVariant(Game game, String syntax)
    {
        this.game = game;
        if ("generic".equalsIgnoreCase(syntax)) {
            classic = false;
        } else if ("classic".equalsIgnoreCase(syntax)) {
            classic = true;
            if (!(game instanceof StudGame) && game.cardCount() > 4) {
                throw new IllegalArgumentException("Classic syntax is not supported for " + game);
            }
        } else {
            throw new IllegalArgumentException("Unknown syntax '" + syntax + "'");
        }
    }

    /** For the board and dead-card filters. */
    protected GameVariant()
    {
        game = null;
        classic = false;
    }

    /** True when the text parses. */
    public boolean isValid(String text)
    {
        try {
            RangeCompiler.check(text, game, classic);
            return true;
        } catch (MacroParseException e) {
            return false;
        }
    }

    /** The text in generic syntax, macros expanded. */
    public String translate(String text)
    {
        return RangeCompiler.translate(text, game, classic);
    }

    public HandRange handRange(String pattern)
    {
        return RangeCompiler.parse(pattern, game, classic);
    }
}
