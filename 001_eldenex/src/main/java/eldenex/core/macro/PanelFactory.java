package eldenex.core.macro;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import eldenex.core.MacroParseException;
import eldenex.poker.Game;
import eldenex.poker.GameRegistry;

/** A range macro: `$name` stands for `(range)` in the games it applies to. */
public final class PanelFactory
{
    private final Set games;
    private final String name;
    private final String range;
    private final String description;
    private final boolean builtIn;

    /** A macro for all games. @throws MacroParseException when the range does not parse for one of them */
    public PanelFactory(String name, String range, String description)
    {
        this(null, name, range, description, false);
        validate();
    }

    /** A macro for those games. @throws MacroParseException when the range does not parse for one of them */
    public PanelFactory(Set games, String name, String range, String description)
    {
        this(Collections.unmodifiableSet(new LinkedHashSet(games)), name, range, description, false);
        validate();
    }

    private PanelFactory(Set games, String name, String range, String description, boolean builtIn)
    {
        this.games = games;
        this.name = name != null && name.startsWith("$") ? name.substring(1) : name;
        this.range = range;
        this.description = description;
        this.builtIn = builtIn;
    }

    /** A built-in macro (GameRegistry), not parsed here. */
    public static PanelFactory builtIn(Set games, String name, String range, String description)
    {
        return new PanelFactory(Collections.unmodifiableSet(new LinkedHashSet(games)), name, range, description, true);
    }

    /**
     * A macro read back from storage, checked later with {@link #validate()}: its range may use
     * macros of rows not yet read. A null games set makes an all-games macro.
     */
    public static PanelFactory unvalidated(Set games, String name, String range, String description)
    {
        return new PanelFactory(games == null ? null : Collections.unmodifiableSet(new LinkedHashSet(games)), name,
                range, description, false);
    }

    /** @throws MacroParseException on a bad name, or a range that does not parse with the macros registered now */
    public void validate()
    {
        if (name == null || !name.matches("[A-Za-z0-9_]+")) {
            throw new MacroParseException("Invalid macro name '" + name + "'");
        }
        if (range == null) {
            throw new MacroParseException("Macro $" + name + " has no range");
        }
        for (Object game : getGames()) {
            try {
                ((Game) game).getVariant("generic").handRange(range);
            } catch (MacroParseException e) {
                throw new MacroParseException("Macro $" + name + " does not parse for " + game + ": "
                        + e.getMessage());
            }
        }
    }

    public String getName()
    {
        return name;
    }

    public String getRange()
    {
        return range;
    }

    /** May be null. */
    public String getDescription()
    {
        return description;
    }

    public boolean isAllGames()
    {
        return games == null;
    }

    /** The games it applies to (every registry game for an all-games macro). */
    public Set getGames()
    {
        return games == null ? new LinkedHashSet(GameRegistry.allGames()) : games;
    }

    public boolean isBuiltIn()
    {
        return builtIn;
    }

    /** Built-in macros list first. */
    public boolean isPreferred()
    {
        return builtIn;
    }
}
