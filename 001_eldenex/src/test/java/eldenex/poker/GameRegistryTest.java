/*
 * Exercises the game registry: the ten games with their flags and streets, lookup by code,
 * variants and range syntax, and range macros with their listeners and CSV storage. The registry
 * and its games are shared instances, so each test that changes them puts them back: the @After
 * method clears user macros, the syntax test restores generic, and the storage test restores the
 * file-location preference.
 */
package eldenex.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

import eldenex.core.MacroParseException;
import eldenex.core.macro.PanelFactory;
import eldenex.engine.OmahaHiLoGame;
import eldenex.game.StudGame;
import eldenex.games.GameVariantA;
import eldenex.games.GameVariantE;
import eldenex.games.HandParser;
import eldenex.poker.registry.RegistryListener;
import eldenex.ui.UiHelper;
import eldenex.ui.app.MacroStorage;

public class GameRegistryTest
{
    @After
    public void clearUserMacros()
    {
        GameRegistry.INSTANCE.setUserMacros(Collections.emptyList());
    }

    /** code, display name, hole cards, flags: h hi, l lo, s scoop, b lo board, c classic, 2 board game. */
    private static final String[][] GAMES = {
        {"holdem", "Holdem", "2", "hc2"}, {"omahahi", "Omaha Hi", "4", "hc2"}, {"omaha8", "Omaha Hi/Lo", "4", "hlsbc2"},
        {"studhi", "Stud Hi", "3", "hc"}, {"stud8", "Stud Hi/Lo", "3", "hlsc"}, {"razz", "Razz", "3", "lc"},
        {"omahahi5", "5-card Omaha Hi", "5", "h2"}, {"omaha85", "5-card Omaha Hi/Lo", "5", "hlsb2"},
        {"omahahi6", "6-card Omaha Hi", "6", "h2"}, {"omaha86", "6-card Omaha Hi/Lo", "6", "hlsb2"}};

    @Test
    public void registryGamesAndLookup()
    {
        // allGames must list the games in the same order as GAMES; the index-based checks below
        // depend on that order.
        List<Game> games = GameRegistry.allGames();
        assertEquals(GAMES.length, games.size());
        for (int i = 0; i < GAMES.length; i++) {
            Game g = games.get(i);
            String flags = GAMES[i][3];
            assertEquals(GAMES[i][0], g.getCode());
            assertEquals(GAMES[i][1], g.toString());
            assertEquals(Integer.parseInt(GAMES[i][2]), g.cardCount());
            // The flag string is the failure message, and hasHi and hasLo are compared as one
            // joined text, for example truetrue for omaha8.
            assertEquals(flags, g.hasHi() + "" + g.hasLo(), flags.contains("h") + "" + flags.contains("l"));
            assertEquals(flags.contains("h"), g.hasHiRating());
            assertEquals(flags.contains("l"), g.hasLoRating());
            assertEquals(flags.contains("s"), g.hasScoop());
            assertEquals(flags.contains("b"), g.allowsLoBoard());
            // Games flagged 2 must be Hand2 and all others StudGame, so these two checks split the
            // ten games between the two types.
            assertEquals(flags.contains("2"), g instanceof Hand2);
            assertEquals(!flags.contains("2"), g instanceof StudGame);
            assertEquals(flags.contains("2") ? Arrays.asList("flop", "turn", "river")
                    : Arrays.asList("fifth", "sixth", "seventh"), g.getStreets());
            // Lookup ignores case: the upper-cased code finds the very same instance.
            assertSame(g, GameLookup.lookup(GAMES[i][0].toUpperCase()));
            assertNotNull(g.getVariant("GENERIC"));
            // Only games flagged c may have a Classic variant; the rest must throw
            // IllegalArgumentException, which the catch turns into the opposite check.
            try {
                g.getVariant("Classic");
                assertTrue(flags.contains("c"));
            } catch (IllegalArgumentException e) {
                assertFalse(flags.contains("c"));
            }
        }
        // Game constants held in other packages must be these registry instances, checked by
        // identity.
        assertSame(games.get(0), HandParser.game);
        assertSame(games.get(1), GameVariantA.game);
        assertSame(games.get(2), OmahaHiLoGame.INSTANCE);
        assertSame(games.get(5), GameVariantE.game);
        // NONE has the code none but is not among the listed games.
        assertFalse(games.contains(GameTypes.NONE));
        assertEquals("none", GameTypes.NONE.getCode());
        try {
            GameLookup.lookup("pineapple");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown game 'pineapple'", e.getMessage());
        }
        try {
            games.get(0).getVariant("fancy");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void parseRangesUsesTheSetSyntax()
    {
        Game holdem = GameLookup.lookup("holdem");
        // Pocket aces are 4 choose 2 = 6 combos and AK is 4 × 4 = 16.
        List ranges = holdem.parseRanges("generic", new String[] {"AA", "AK"});
        assertEquals(6, ((eldenex.hands.HandRange) ranges.get(0)).handCount());
        assertEquals(16, ((eldenex.hands.HandRange) ranges.get(1)).handCount());
        // Changes the default syntax of the shared game; the finally block restores generic so
        // later tests still parse generic ranges.
        holdem.setSyntax("classic");
        try {
            // Under classic syntax AKs means the 4 suited combos.
            assertEquals(4, ((eldenex.hands.HandRange) holdem.parseRanges(new String[] {"AKs"}).get(0)).handCount());
        } finally {
            holdem.setSyntax("generic");
        }
    }

    @Test
    public void macros()
    {
        // The built-in ds macro comes first in getMacros, ahead of any user macro.
        PanelFactory ds = (PanelFactory) GameRegistry.INSTANCE.getMacros().iterator().next();
        assertEquals("ds", ds.getName());
        assertEquals("xxyy", ds.getRange());
        assertTrue(ds.isBuiltIn() && ds.isPreferred() && !ds.isAllGames());
        List<Game> g = GameRegistry.allGames();
        // Indices 1, 2 and 6 to 9 are the Omaha games in GAMES.
        assertEquals(new HashSet(Arrays.asList(g.get(1), g.get(2), g.get(6), g.get(7), g.get(8), g.get(9))),
                ds.getGames());
        // two aces of suits a, b (6 ways) with one other card of a and one of b (12 * 12)
        assertEquals(864, GameLookup.lookup("omahahi").getVariant("generic").handRange("AA$ds").handCount());

        // Counts how many change notifications the registry sends.
        final AtomicInteger calls = new AtomicInteger();
        GameRegistry.INSTANCE.addListener(new RegistryListener()
        {
            public void changed()
            {
                calls.incrementAndGet();
            }
        });
        // The leading dollar is dropped from the name, and the three-argument constructor applies
        // the macro to all ten games.
        PanelFactory big = new PanelFactory("$big", "QQ+", "big pairs");
        assertEquals("big", big.getName());
        assertTrue(big.isAllGames() && !big.isBuiltIn());
        assertEquals(10, big.getGames().size());
        GameRegistry.INSTANCE.setUserMacros(Arrays.asList(big));
        // Setting the same list twice still notifies twice yet leaves one user macro, so getMacros
        // holds the built-in plus big.
        GameRegistry.INSTANCE.setUserMacros(Arrays.asList(big));
        assertEquals(2, GameRegistry.INSTANCE.getMacros().size());
        assertEquals(2, calls.get());
        // The macro reference matches regardless of case; QQ+ is QQ, KK and AA, 3 × 6 = 18 combos.
        assertEquals(18, GameLookup.lookup("holdem").getVariant("generic").handRange("$BIG").handCount());
        try {
            // AAKK names four cards, which a macro for Hold'em alone must reject when built.
            new PanelFactory(Collections.singleton(GameLookup.lookup("holdem")), "bad", "AAKK", null);
            fail();
        } catch (MacroParseException expected) {
        }
        try {
            // Without a game set the macro covers every game, so a range Hold'em cannot parse is
            // rejected.
            new PanelFactory("fours", "xxyy", null);
            fail("xxyy is no Hold'em range");
        } catch (MacroParseException expected) {
        }
    }

    @Test
    public void macroStorageRoundTrip() throws Exception
    {
        // The storage file path lives in user preferences; the old value is kept so finally can
        // restore it.
        Preferences prefs = UiHelper.prefs();
        String saved = prefs.get("UserMacroFileLocation", null);
        File file = File.createTempFile("macros", ".csv");
        try {
            prefs.put("UserMacroFileLocation", file.getPath());
            Collection macros = new ArrayList();
            macros.add(new PanelFactory("big", "QQ+", "big, \"pairs\""));
            macros.add(new PanelFactory(new HashSet(GameRegistry.allGames().subList(1, 3)), "dsa", "A$ds", null));
            MacroStorage.instance.saveMacros(macros);
            // Loading twice still leaves three macros, so a load replaces the user macros instead
            // of appending to them.
            MacroStorage.instance.loadMacros();
            MacroStorage.instance.loadMacros();
            List loaded = new ArrayList(GameRegistry.INSTANCE.getMacros());
            assertEquals(3, loaded.size());
            PanelFactory big = (PanelFactory) loaded.get(1);
            PanelFactory dsa = (PanelFactory) loaded.get(2);
            // The description with a comma and quotes must survive the CSV round trip unchanged.
            assertEquals("big QQ+ big, \"pairs\" true", big.getName() + " " + big.getRange() + " "
                    + big.getDescription() + " " + big.isAllGames());
            // The null description comes back as an empty string, hence the two spaces.
            assertEquals("dsa A$ds  false", dsa.getName() + " " + dsa.getRange() + " " + dsa.getDescription() + " "
                    + dsa.isAllGames());
            assertEquals(new HashSet(GameRegistry.allGames().subList(1, 3)), dsa.getGames());
            // a macro may use one of a later row; a row that does not parse skips the whole file
            String header = "macro,expandsTo,description,isAllGames,games\n";
            // MYRANGE2 refers to MYRANGE on the next row: QQ+ 18 + AK 16 + AQ 16 = 50 combos.
            Files.write(file.toPath(), (header + "MYRANGE2,\"$MYRANGE,AQ\",,yes,\nMYRANGE,\"QQ+,AK\",,yes,\n").getBytes());
            MacroStorage.instance.loadMacros();
            assertEquals(50, GameLookup.lookup("holdem").getVariant("generic").handRange("$MYRANGE2").handCount());
            // hello is not a range, so row A fails and the whole file is skipped; the earlier
            // three macros and MYRANGE2's 50 combos remain.
            Files.write(file.toPath(), (header + "A,\"$B,hello\",,yes,\nB,KK,,yes,\n").getBytes());
            MacroStorage.instance.loadMacros();
            assertEquals(3, GameRegistry.INSTANCE.getMacros().size());
            assertEquals(50, GameLookup.lookup("holdem").getVariant("generic").handRange("$MYRANGE2").handCount());
        } finally {
            // Restores or removes the preference so the temporary path does not stay in the user's
            // settings.
            if (saved == null) {
                prefs.remove("UserMacroFileLocation");
            } else {
                prefs.put("UserMacroFileLocation", saved);
            }
            file.delete();
        }
    }
}
