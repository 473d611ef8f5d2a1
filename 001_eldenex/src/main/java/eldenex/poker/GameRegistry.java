/*
 * Holds the fixed list of ten games and a singleton that serves range macros. The macros are one
 * built-in double-suited macro for the Omaha games plus a replaceable list of user macros. Setting
 * user macros swaps the whole list through a volatile field, then notifies each listener.
 * Listeners sit in a copy-on-write list, so one can be added while notification is running.
 */
package eldenex.poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import eldenex.core.macro.PanelFactory;
import eldenex.engine.BoardGame;
import eldenex.engine.Omaha5HiLoGame;
import eldenex.engine.Omaha5HighGame;
import eldenex.engine.OmahaHiLoGame;
import eldenex.engine.OmahaHighGame;
import eldenex.engine.StudGames;
import eldenex.poker.registry.RegistryListener;

/** The games and range macros. */
public final class GameRegistry
{
    private static final List<Game> GAMES = Collections.unmodifiableList(Arrays.<Game>asList(BoardGame.HOLDEM,
            OmahaHighGame.INSTANCE, OmahaHiLoGame.INSTANCE, StudGames.STUD_HI, StudGames.STUD_HILO, StudGames.RAZZ,
            Omaha5HighGame.INSTANCE, Omaha5HiLoGame.INSTANCE, BoardGame.OMAHA6_HI, BoardGame.OMAHA6_HILO));

    public static final GameRegistry INSTANCE = new GameRegistry();

    private final List builtIns;
    private volatile List userMacros = Collections.emptyList();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();

    private GameRegistry()
    {
        // Indices 1-2 and 6-9 pick the six Omaha games and skip hold'em and the stud games, so
        // reordering GAMES changes which games get the built-in macro.
        Set omaha = new LinkedHashSet(GAMES.subList(1, 3));
        omaha.addAll(GAMES.subList(6, 10));
        builtIns = Collections.singletonList(PanelFactory.builtIn(omaha, "ds", "xxyy", "double suited"));
    }

    /** The ten games, in registry order. */
    public static List<Game> allGames()
    {
        return GAMES;
    }

    /** Built-in then user macros (PanelFactory). */
    public Collection getMacros()
    {
        // A new list is built on each call, so callers cannot change the registry's state;
        // built-ins always come first.
        List result = new ArrayList(builtIns);
        result.addAll(userMacros);
        return result;
    }

    /** Replaces every user macro, then tells the listeners. */
    public void setUserMacros(Collection macros)
    {
        List copy = new ArrayList();
        for (Object macro : macros) {
            // Each element is cast before anything is stored, so a non-PanelFactory element throws
            // ClassCastException while the old macros stay and no listener is called.
            copy.add((PanelFactory) macro);
        }
        userMacros = Collections.unmodifiableList(copy);
        for (RegistryListener listener : listeners) {
            listener.changed();
        }
    }

    public void addListener(RegistryListener listener)
    {
        listeners.add(listener);
    }
}
