package eldenex.ui.explorer;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.*;

import org.junit.Test;

import eldenex.engine.equity.EquityData;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.OddsResults;
import eldenex.poker.GameLookup;
import eldenex.poker.HandParseException;
import eldenex.ui.app.AppFrame;
import eldenex.ui.context.BoardState;
import eldenex.ui.dbimport.ToolFactory;
import eldenex.ui.result.CompleteBoardState;
import eldenex.ui.result.ErrorBoardState;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;

/** The Range Explorer window and its tabs, run on the engine. */
public class RangeExplorerTest
{
    /** The sample situation: Holdem, Classic, AKs on Ks7d2c. */
    private static final BoardState S0 = state("holdem", "Classic", "Ks7d2c", "AKs", null);
    /** Omaha Hi/Lo A23K on the same flop: no lo on the flop; 4, 5, 6, 8 (16 cards) give the nut lo. */
    private static final BoardState O8 = state("omaha8", "Generic", "Ks7d2c", "A23K", null);

    /** A hand that does not parse. */
    private static final BoardState INVALID = new ErrorBoardState(Arrays.asList("HAND"), Arrays.asList("hello"),
            "Generic", GameLookup.lookup("holdem"), new HandParseException("bad"));

    private static BoardState state(String game, String syntax, String board, String hand, String where)
    {
        EquityData data = new EquityData(Arrays.asList(KeyValue.of("HAND", hand)), game, board, "", syntax);
        return new CompleteBoardState(data, where == null ? Maybe.empty() : Maybe.of(where), Maybe.empty(),
                Arrays.asList("HAND"));
    }

    /** What the user reads in a panel: labels, text areas and table cells, one per line. */
    private static String texts(Container root)
    {
        return edt(() -> {
            StringBuilder out = new StringBuilder();
            for (Component c : findAll(root, Component.class, x -> true)) {
                if (c instanceof JLabel) {
                    out.append(((JLabel) c).getText()).append('\n');
                } else if (c instanceof JTextArea) {
                    out.append(((JTextArea) c).getText()).append('\n');
                } else if (c instanceof JTable) {
                    JTable t = (JTable) c;
                    for (int col = 0; col < t.getColumnCount(); col++) {
                        out.append(t.getColumnName(col)).append('|');
                    }
                    for (int row = 0; row < t.getRowCount(); row++) {
                        out.append('\n');
                        for (int col = 0; col < t.getColumnCount(); col++) {
                            out.append(t.getValueAt(row, col)).append('|');
                        }
                    }
                    out.append('\n');
                }
            }
            return out.toString();
        });
    }

    /** Runs one update of the view as UpdateTask does and returns the computed result. */
    private static Object show(CachedPanel view, BoardState s)
    {
        run(() -> view.showWorking(s));
        Object result = view.compute(s, new AtomicBoolean());
        run(() -> view.showResult(result, s));
        return result;
    }

    /** Bucket label to percent of one histogram of a QueryPanel result. */
    private static Map<String, Double> histogram(Object result, String name)
    {
        Map<String, Double> out = new LinkedHashMap<String, Double>();
        HistogramResult h = (HistogramResult) ((OddsResults) ((Maybe) result).get()).get(name);
        for (Object e : h.getBuckets()) {
            out.put((String) ((KeyValue) e).getKey(), (Double) ((KeyValue) e).getValue());
        }
        return out;
    }

    private static boolean workersAlive()
    {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("pql-worker") && t.isAlive());
    }

    /** The window, its input row, the Counts tab, and closing it stops a running tab. */
    @Test
    public void explorerWindowShowsTheSituationAndStopsOnClose() throws InterruptedException
    {
        AppFrame frame = edt(ToolFactory::createStandardTool);
        run(frame::restoreSize);
        try {
            assertEquals("Range Explorer", frame.getTitle());
            JTabbedPane tabs = edt(() -> find(frame, JTabbedPane.class, t -> t.getTabCount() == 12));
            assertEquals(Arrays.asList("Counts", "Show Hands", "Rankings", "Translation", "5-Card Hand Types",
                    "Flop Categories", "Straight Outs", "Flush Draws", "Nut Hi", "Nut Hi Outs", "Nut Lo", "Nut Lo Outs"),
                    titles(tabs));
            assertEquals(200, (int) edt(() -> find(frame, JSplitPane.class, s -> true).getDividerLocation()));
            button(frame, "Hand");
            run(() -> {
                List<JComboBox> boxes = findAll(frame, JComboBox.class, b -> true);
                boxes.get(0).setSelectedItem("Holdem");
                boxes.get(1).setSelectedItem("Classic Syntax");
                List<JTextField> fields = findAll(frame, JTextField.class, f -> true);
                fields.get(0).setText("Ks7d2c");
                fields.get(2).setText("AKs");
            });
            waitFor(() -> texts(frame).contains("3 hands after board/dead<br>0.26% of hands after board/dead<br>"
                    + "4 hands in isolation<br>0.30% of all hands in isolation"), "the Counts text");
            // tabs not selected compute nothing; Nut Lo Outs for any Omaha Hi/Lo hand runs for seconds
            Container nutLoOuts = edt(() -> (Container) tabs.getComponentAt(11));
            assertEquals("", texts(nutLoOuts));
            run(() -> {
                findAll(frame, JComboBox.class, b -> true).get(0).setSelectedItem("Omaha Hi/Lo");
                List<JTextField> fields = findAll(frame, JTextField.class, f -> true);
                fields.get(0).setText("");
                fields.get(2).setText("*");
            });
            run(() -> tabs.setSelectedIndex(11));
            waitFor(() -> texts(nutLoOuts).contains("Working..."), "'Working...'");
            run(frame::dispose);
            // a run left going would show its result within this time
            Thread.sleep(3000);
            assertFalse("solver threads still running after close", workersAlive());
            assertEquals("Working...\n", texts(nutLoOuts));
        } finally {
            run(frame::dispose);
        }
    }

    /** The selected tab computes on selection, and a situation seen before comes from the cache. */
    @Test
    public void selectedTabComputesAndCachesPerSituation()
    {
        ExplorerTabs explorer = edt(ExplorerTabs::new);
        JTabbedPane tabs = edt(() -> find(explorer.getPanel(), JTabbedPane.class, t -> true));
        CachedPanel types = (CachedPanel) explorer.viewsByTab.get(4);
        run(() -> explorer.resultChanged(S0));
        waitFor(() -> ((CachedPanel) explorer.viewsByTab.get(0)).cache.containsKey(S0), "Counts");
        assertTrue(types.cache.isEmpty());

        run(() -> tabs.setSelectedIndex(4));
        waitFor(() -> texts(types.getPanel()).contains("Working..."), "'Working...'");
        waitFor(() -> texts(types.getPanel()).contains("Randomized results (100000 trials)"), "the hand types");
        Object cached = types.cache.get(S0);
        new UpdateTask(types, S0).onRun();
        assertSame(cached, types.cache.get(S0));
        assertTrue(texts(types.getPanel()).contains("5-Card Hand Type on river"));
        run(explorer::reset);
    }

    /** The hand-count text; an invalid situation leaves the label empty. */
    @Test
    public void countsTab()
    {
        TextPanel view = new TextPanel();
        show(view, S0);
        assertTrue(texts(view.getPanel()).startsWith("<html>3 hands after board/dead<br>"));
        show(view, INVALID);
        assertEquals("\n", texts(view.getPanel()));
    }

    /** Every combo without the board cards, four 'Hand' columns; unparsable gives an empty table. */
    @Test
    public void showHandsTab()
    {
        ShowHandsPanel view = new ShowHandsPanel();
        show(view, S0);
        assertEquals("Hand|Hand|Hand|Hand|\nAcKc|AdKd|AhKh||\n", texts(view.getPanel()));
        show(view, INVALID);
        assertEquals("Hand|Hand|Hand|Hand|\n||||\n", texts(view.getPanel()));
    }

    /** AKs is 19th-22nd of 1326 combos by points (after AA, KK, QQ), so every rank is 2. */
    @Test
    public void rankingsTab()
    {
        RankingsPanel view = new RankingsPanel();
        show(view, S0);
        String exact = texts(view.getPanel());
        assertTrue(exact, exact.startsWith("Exact Ranking\n1.0 is the best ranking, 100.0 is the worst\n"));
        assertTrue(exact, exact.contains("\npoints|High cards, pairs, suits and connectors|2.00|2.00|2.00|"));
        show(view, state("holdem", "Classic", "Ks7d2c", "AKs", "where inRange(HAND, 'AK') /* PLAYER */"));
        String simulated = texts(view.getPanel());
        assertTrue(simulated, simulated.startsWith("Randomized Simulation Ranking (100000 trials)\n"));
        assertTrue(simulated, simulated.contains("\npoints|High cards, pairs, suits and connectors|2.00|2.00|2.00|"));

        // no hand entered: nothing to rank, the status columns stay blank
        EquityData noHand = new EquityData(new ArrayList<KeyValue>(), "holdem", "Ks7d2c", "", "Classic");
        show(view, new CompleteBoardState(noHand, Maybe.empty(), Maybe.empty(), Arrays.asList("HAND")));
        assertTrue(texts(view.getPanel()).contains("\npoints|High cards, pairs, suits and connectors||||"));
    }

    /** The first hand translated into generic syntax. */
    @Test
    public void translationTab()
    {
        TranslationPanel view = new TranslationPanel();
        show(view, S0);
        assertEquals("AxKx\n", texts(view.getPanel()));
    }

    /** One hand-type histogram per street; AKs on Ks7d2c is always a pair on the flop. */
    @Test
    public void handTypesTab()
    {
        HandTypePanel view = new HandTypePanel();
        Object result = show(view, S0);
        assertEquals("{pair=100.0}", histogram(result, "HAND_TYPE_FLOP").toString());
        String shown = texts(view.getPanel());
        assertTrue(shown.startsWith("Randomized results (100000 trials)\n"));
        for (String street : Arrays.asList("flop", "turn", "river")) {
            assertTrue(shown.contains("5-Card Hand Type on " + street + "\n"));
        }
        show(view, INVALID);
        assertEquals("No results\n", texts(view.getPanel()));
    }

    /** Top pair for AKs on Ks7d2c. */
    @Test
    public void flopCategoriesTab()
    {
        FlopHandCategoryPanel view = new FlopHandCategoryPanel();
        Object result = show(view, S0);
        assertEquals("{FHC_TOP_PAIR=100.0}", histogram(result, "FHC").toString());
        assertTrue(texts(view.getPanel()).contains("Flop Hand Category\n"));
    }

    /** No single card makes AK a straight on Ks7d2c. */
    @Test
    public void straightOutsTab()
    {
        StraightOutsPanel view = new StraightOutsPanel();
        Object result = show(view, S0);
        assertEquals("{0=100.0}", histogram(result, "STRAIGHTNESS_FLOP").toString());
        assertTrue(texts(view.getPanel()).contains("Straight draws on flop\n"));
        assertTrue(texts(view.getPanel()).contains("Straight draws on turn\n"));
    }

    /** AcKc and AdKd make a 3-flush with the board, AhKh nothing; no 3-flush bucket on the turn. */
    @Test
    public void flushDrawsTab()
    {
        FlushPanel view = new FlushPanel();
        Object result = show(view, S0);
        Map<String, Double> flop = histogram(result, "FLUSHINESS_FLOP");
        assertEquals(Arrays.asList("3-flush", "no flush/draws"), Arrays.asList(flop.keySet().toArray()));
        assertEquals(66.7, flop.get("3-flush"), 2.0);
        assertFalse(histogram(result, "FLUSHINESS_TURN").containsKey("3-flush"));
        assertTrue(texts(view.getPanel()).contains("Best flush draw on turn\n"));
    }

    /** Never the nut hi on the flop; the Omaha lo is the nut on 16 of 45 turn cards. */
    @Test
    public void nutHiAndNutLoTabs()
    {
        HighNutPanel hi = new HighNutPanel();
        show(hi, S0);
        assertTrue(texts(hi.getPanel()).contains("0.0000% (0)\nNut Hi on flop\n"));
        assertTrue(texts(hi.getPanel()).contains("Nut Hi on river\n"));
        LowNutPanel lo = new LowNutPanel();
        Object result = show(lo, O8);
        OddsResults r = (OddsResults) ((Maybe) result).get();
        assertEquals(0, ((CountResult2) r.get("NUT_FLOP")).getCount());
        assertEquals(100.0 * 16 / 45, 100.0 * ((CountResult2) r.get("NUT_TURN")).getCount() / r.getTrials(), 1.5);
        assertTrue(texts(lo.getPanel()).contains("Nut Lo on turn\n"));
    }

    /** Nut outs histograms; the hi tab runs 10000 trials. */
    @Test
    public void nutOutsTabs()
    {
        HighNutOutsPanel hi = new HighNutOutsPanel();
        Object result = show(hi, S0);
        assertEquals(10000, ((OddsResults) ((Maybe) result).get()).getTrials());
        assertTrue(texts(hi.getPanel()).startsWith("Randomized results (10000 trials)\nNut Hi outs on flop\n"));
        LowNutOutsPanel lo = new LowNutOutsPanel();
        assertEquals("{16=100.0}", histogram(show(lo, O8), "NUT_OUTS_FLOP").toString());
        assertTrue(texts(lo.getPanel()).contains("Nut Lo outs on turn\n"));
    }

    /** Games lacking a tab's function get its refusal instead of a result. */
    @Test
    public void refusalsForGamesLackingAFunction()
    {
        BoardState stud = state("studhi", "Generic", "", "AsKsQs", null);
        BoardState razz = state("razz", "Generic", "", "As2s3s", null);
        Object[][] cases = {
            { new RankingsPanel(), stud, "Stud Hi does not support percent of hands" },
            { new HandTypePanel(), razz, "Razz does not support hand types" },
            { new FlopHandCategoryPanel(), stud, "Stud Hi does not support flop hand categories" },
            { new StraightOutsPanel(), stud, "Flop games only" },
            { new FlushPanel(), stud, "Flop games only" },
            { new HighNutPanel(), stud, "Stud Hi does not support nutHi" },
            { new LowNutPanel(), S0, "Holdem does not support nutLo" },
            { new HighNutOutsPanel(), razz, "Razz does not support nutHiOuts" },
            { new LowNutOutsPanel(), S0, "Holdem does not support nutLoOuts" },
        };
        for (Object[] c : cases) {
            CachedPanel view = (CachedPanel) c[0];
            show(view, (BoardState) c[1]);
            assertTrue(texts(view.getPanel()), texts(view.getPanel()).startsWith(c[2] + "\n"));
        }
    }
}
