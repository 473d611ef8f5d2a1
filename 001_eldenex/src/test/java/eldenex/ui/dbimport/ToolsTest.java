/*
 * Drives the licensed tool windows through their buttons and fields as a user would, working from
 * the test thread. The DialogDriver helpers run code on the event thread and wait for conditions.
 * Each test opens a tool via ToolFactory and finds the panel behind it by reflection on a button's
 * listeners. It then checks status labels, result panels and the message dialogs the tool raises,
 * which answer() closes. Windows opened through open() share one list and are disposed after each
 * test; a class-level setup installs a license and the last used game and syntax.
 */
package eldenex.ui.dbimport;

import static eldenex.ui.dialogs.DialogDriver.button;
import static eldenex.ui.dialogs.DialogDriver.click;
import static eldenex.ui.dialogs.DialogDriver.edt;
import static eldenex.ui.dialogs.DialogDriver.find;
import static eldenex.ui.dialogs.DialogDriver.findAll;
import static eldenex.ui.dialogs.DialogDriver.run;
import static eldenex.ui.dialogs.DialogDriver.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.csvreader.CsvReader;

import eldenex.license.License;
import eldenex.poker.GameLookup;
import eldenex.poker.GameRegistry;
import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.license.LicenseManager;

/** The licensed Tools windows as a user drives them; needs a display (xvfb-run). */
public class ToolsTest
{
    /**
     * Holds the macro, CSV and template files the tests write; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Windows created by open(), disposed on the event thread after each test.
     */
    private final List<Window> opened = new ArrayList<Window>();

    @BeforeClass
    public static void behindTheGate()
    {
        // Installs a license parsed from a key=value string so the tools open, and stores the last
        // used game and syntax preferences.
        LicenseManager.instance.setLicense(License.parse("licensee=Tester,product=SampleCo Analyzer Pro"));
        UiHelper.prefs().put("LatestGame", "Holdem");
        UiHelper.prefs().put("LatestSyntax", "Generic Syntax");
    }

    @After
    public void closeWindows()
    {
        run(() -> opened.forEach(Window::dispose));
    }

    @Test(timeout = 120000)
    public void pqlInterpreterRunsQueriesIntoResultTabs() throws Exception
    {
        // The status reports all 10,000 trials allowed by limits(10000, 2).
        AppFrame frame = open(() -> ToolFactory.createMatchupTool(limits(10000, 2)));
        QueryPanel q = owner(frame, "Execute Query", QueryPanel.class);
        String count = "select count(true) from game='holdem'";
        execute(q, count);
        assertEquals("10,000 trials", edt(q.statusLabel::getText));
        // Results appear as tabs inside the first child of the results view, titled and tooltipped
        // with the query. count(true) holds in every trial, hence 100 % of 10000.
        JTabbedPane tabs = (JTabbedPane) q.resultsView.getComponent(0);
        assertEquals(count, edt(() -> tabs.getToolTipTextAt(0)));
        assertEquals(count, edt(() -> tabs.getTitleAt(0)));
        assertTrue(edt(() -> text(tabs.getComponentAt(0))).contains("100.0000% (10000)"));
        execute(q, "select avg(riverEquity(p1)) from game='holdem', p1='AA', p2='KK'");
        // After the second query, tab 1 holds the first query, so new tabs go in front. Selecting
        // that tab puts its query back in the query area.
        run(() -> tabs.setSelectedIndex(1));
        assertEquals(count, edt(q.queryArea::getText));

        run(() -> q.queryArea.setText("select bogus from game='holdem'"));
        click(frame, "Execute Query");
        // A parse failure shows a 'Message' dialog carrying the exception's class and text.
        assertTrue(answer(0).startsWith("Message: eldenex.core.MacroParseException: "));
        waitIdle(q.executeButton, "Execute Query");
        // p1 is always AA but the where clause keeps only KK, so every trial is dropped. The
        // button reads Stop while the run goes on, and the run ends with the no-results error.
        run(() -> q.queryArea.setText("select count(true) from game='holdem', p1='AA' where inRange(p1, 'KK')"));
        click(frame, "Execute Query");
        assertEquals("Stop", edt(q.executeButton::getText));
        assertEquals("Error: Could not compute any results", answer(0));
        waitIdle(q.executeButton, "Execute Query");
        // Neither failed query added a tab, so only the two successful runs remain.
        assertEquals(2, (int) edt(tabs::getTabCount));
        click(frame, "Clear All");
        assertEquals("", edt(q.queryArea::getText));
    }

    @Test(timeout = 120000)
    public void playableHoldemHandsGivesTheHeroRange() throws Exception
    {
        PlayableHandPanel p = owner(open(() -> ToolFactory.createNumberedTool(2)), "Clear All",
                PlayableHandPanel.class);
        // With no opponent range the tool reports the error in a dialog at once.
        click(p.rootPanel, "Compute Playable Hands");
        assertEquals("Error: No opponent hand specified", answer(0));
        waitIdle(p.computeButton, "Compute Playable Hands");
        // Dead As: AA (3 combos) and KK keep at least 60 % against QQ+, QQ about 21 %, AK about 39 %.
        run(() -> {
            p.rangeField.setText("QQ+");
            p.deadCardsField.setText("As");
            p.equitySlider.setValue(50);
            p.computeButton.doClick();
        });
        // The result panel gets its two children when the run ends; waitLong allows for a slow
        // machine.
        waitLong(() -> p.resultPanel.getComponentCount() == 2, "playable hands");
        assertEquals("Playable Hands:   KK+", edt(() -> text(p.resultPanel)));
        waitIdle(p.computeButton, "Compute Playable Hands");

        // Against any hand ('**') the run lasts long enough to be stopped. Once the button is
        // enabled again, now labelled Stop, pressing it cancels the run and leaves no result.
        run(() -> {
            p.rangeField.setText("**");
            p.computeButton.doClick();
        });
        waitFor(p.computeButton::isEnabled, "Stop enabled");
        click(p.rootPanel, "Stop");
        waitIdle(p.computeButton, "Compute Playable Hands");
        assertEquals(0, (int) edt(p.resultPanel::getComponentCount));
        click(p.rootPanel, "Clear All");
        assertEquals("", edt(() -> p.rangeField.getText() + p.deadCardsField.getText()));
    }

    @Test(timeout = 120000)
    public void shoveEquityChecksInputsAndNetsTheBets() throws Exception
    {
        ShoveEquityPanel s = owner(open(() -> ToolFactory.createShoveTool(limits(100000, 30))), "Compute Equity",
                ShoveEquityPanel.class);
        // Each row fills the six fields in the order of the array below and names the expected
        // error. The last row is null and valid; it stays in the fields uncomputed, so Show PQL
        // and the later run use it.
        String[][] mistakes = {
            {"", "**", "1.5", "10", "9", "QQ+,AK", "Shover range cannot be blank"},
            {"QQ+,AK", "**", "1.5", "10", "9", " ", "Opponent call range cannot be blank"},
            {"QQ+,AK", "**", "abc", "10", "9", "QQ+,AK", "Bets in pot before shove must be a number"},
            {"QQ+,AK", "**", "1.5", "10", "12", "QQ+,AK", "Opponent bets to call cannot be greater than shove size"},
            {"QQ+,AK", "**", "1.5", "10", "9", "QQ+,AK", null}};
        for (String[] m : mistakes) {
            run(() -> {
                JTextComponent[] fields = {s.shoverRangeField, s.opponentHandRangeField, s.betsInPotField,
                    s.shoveBetsField, s.opponentBetsField, s.opponentCallRangeField};
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setText(m[i]);
                }
            });
            if (m[6] != null) {
                click(s.mainPanel, "Compute Equity");
                assertEquals("Error: " + m[6], answer(0));
                waitIdle(s.computeButton, "Compute Equity");
            }
        }
        // The generated query sums the bets in the pot, the shove and the opponent's bets (1.5 +
        // 10 + 9), multiplies them by the shover's river equity and subtracts the shove of 10. The
        // expected fragment keeps the two spaces before '*'.
        click(s.mainPanel, "Show PQL");
        String pql = answer(0);
        for (String part : asList("Generated PQL Query: select avg(", ") as OPPONENTNETCHIPS,",
                "then ((1.5 + 10 + 9)  * riverEquity(shover)) - 10", ") as SHOVERNETCHIPS,",
                "count(inRange(opponent, 'QQ+,AK')) as OPPONENTCALLFREQUENCY",
                "from game='holdem', syntax='generic', shover='QQ+,AK', opponent='**'")) {
            assertTrue(part, pql.contains(part));
        }

        click(s.mainPanel, "Compute Equity");
        waitLong(() -> s.computeButton.isEnabled() && s.computeButton.getText().equals("Compute Equity"), "run");
        assertEquals("100,000 trials", edt(s.statusLabel::getText));
        // text() joins the labels with two spaces, so splitting gives one entry per figure:
        // opponent net, shover net and call frequency.
        String[] lines = edt(() -> text(s.resultsPanel)).split("  ");
        // Every trial nets the 1.5 bets already in the pot between the two players.
        assertEquals(1.5, number(lines[0], "Opponent net bets: ") + number(lines[1], "Shover net bets: "), 0.00011);
        // Calls: 762 of the 34 x 1225 opponent combos left beside the shover's hand = 1.83 %.
        assertEquals(1.83, number(lines[2], "Opponent call frequency: "), 0.2);
        click(s.mainPanel, "Clear All");
        // Clear All empties both the results panel and the shover field, so the two concatenate to
        // '0'.
        assertEquals("0", edt(() -> s.resultsPanel.getComponentCount() + s.shoverRangeField.getText()));
    }

    @Test(timeout = 120000)
    public void macroManagerSavesChecksAndDeletesUserMacros() throws Exception
    {
        // User macros go to a temporary CSV named by the preference, and the registry's user list
        // is emptied so only built-in macros show at first. The preference is removed in finally.
        File file = tmp.newFile("macros.csv");
        UiHelper.prefs().put("UserMacroFileLocation", file.getPath());
        GameRegistry.INSTANCE.setUserMacros(new ArrayList<Object>());
        try {
            RangeMacroManager m = owner(open(ToolFactory::createEquityTool), "Save", RangeMacroManager.class);
            RangeMacroTableModel table = m.getTableModel();
            // Row 0 is the built-in ds macro, limited to the Omaha games.
            assertEquals(asList("ds", "5-card Omaha Hi,5-card Omaha Hi/Lo,6-card Omaha Hi,6-card Omaha Hi/Lo,"
                    + "Omaha Hi,Omaha Hi/Lo", "yes"), row(table, 0));
            // Each save expects one dialog, in turn for a blank range, a blank name, selected
            // games with no box ticked and a built-in name. The last save is a valid macro for all
            // games.
            save(m, "MYRANGE", " ", false, null, "Error: Please enter a range");
            save(m, "", "QQ+,AK", false, null, "Error: Please enter a macro");
            save(m, "MYRANGE", "QQ+,AK", true, null, "Error: Please choose at least one game");
            save(m, "ds", "AA**", true, "Omaha Hi",
                    "Error: Macro conflicts with existing built-in macro - please use a new macro name");
            save(m, "MYRANGE", "QQ+,AK", false, null, "Message: Range Macro Saved");
            assertEquals(asList("MYRANGE", "All", "no"), row(table, 1));
            // The file holds a header and the new macro, with the range quoted because it contains
            // a comma.
            assertEquals(asList("macro,expandsTo,description,isAllGames,games", "MYRANGE,\"QQ+,AK\",,yes,"),
                    Files.readAllLines(file.toPath()));
            // $MYRANGE expands to QQ+,AK: 6 combos each of QQ, KK and AA plus 16 of AK gives 34.
            assertEquals(34, GameLookup.lookup("holdem").getVariant("generic").handRange("$MYRANGE").handCount());

            // The Holdem filter hides ds, which applies only to Omaha games.
            run(() -> m.gameFilter.setSelectedItem("Holdem"));
            assertEquals(1, (int) edt(table::getRowCount));
            assertEquals(asList("MYRANGE", "All", "no"), row(table, 0));
            run(() -> {
                m.gameFilter.setSelectedItem("All Games");
                m.macroTable.setRowSelectionInterval(0, 0);
            });
            // Row 0 is still the built-in macro, which cannot be deleted. Selecting row 1 then
            // loads MYRANGE into the form.
            click(m.rootPanel, "Delete Selected");
            assertEquals("Error: You cannot delete built-in macros", answer(0));
            run(() -> m.macroTable.setRowSelectionInterval(1, 1));
            assertEquals("MYRANGE QQ+,AK", edt(() -> m.macroField.getText() + " " + m.rangeField.getText()));
            click(m.rootPanel, "Delete Selected");
            // The confirmation is answered yes. The macro then leaves the table, and the file
            // keeps only its header line.
            assertEquals("Delete Confirmation: Delete selected range macros?", answer(JOptionPane.YES_OPTION));
            assertEquals("Message: Range macros deleted", answer(0));
            assertEquals(1, (int) edt(table::getRowCount));
            assertEquals(1, Files.readAllLines(file.toPath()).size());
            click(m.rootPanel, "Clear All");
            assertEquals("", edt(() -> m.macroField.getText() + m.rangeField.getText()));
        } finally {
            UiHelper.prefs().remove("UserMacroFileLocation");
        }
    }

    @Test(timeout = 120000)
    public void spreadsheetProcessorWritesTheOutputCsv() throws Exception
    {
        SpreadsheetPanel s = owner(open(() -> ToolFactory.createRangeTool(limits(1234, 10))), "Process",
                SpreadsheetPanel.class);
        // statusLabel is read by reflection from the panel class's own declared fields.
        JLabel status = (JLabel) field(s, "statusLabel");
        // The spinner starts at the trial limit given by limits(1234, 10).
        assertEquals(1234, edt(s.trialsSpinner::getValue));
        click(s.mainPanel, "Process");
        assertEquals("Error: Please specify an input file", answer(0));
        // The input has a header, a query row using #H1# as a placeholder, and two data rows, AK
        // and QQ.
        choose(s, "my.csv", "#QUERY#,#H1#",
                "\"select avg(riverEquity(p1)) from game='holdem', p1='#H1#', p2='JT'\",", ",AK", ",QQ");
        run(() -> {
            s.trialsCheckBox.setSelected(false);
            s.secondsCheckBox.setSelected(false);
        });
        click(s.mainPanel, "Process");
        assertEquals("Error: You must select at least one of max trials and max seconds", answer(0));
        // This runs 1000 trials on one thread. The status later counts 2 successes, one per data
        // row.
        run(() -> {
            s.trialsCheckBox.setSelected(true);
            s.trialsSpinner.setValue(1000);
            s.threadSlider.setValue(1);
            s.processButton.doClick();
        });
        waitFor(() -> status.getText().startsWith("Complete."), "processing");
        assertEquals("Complete. Successes: 2   Failures: 0", edt(status::getText));
        // The output is named after the input with -output before .csv, and is written beside it.
        assertEquals("my-output.csv", edt(s.outputFileLabel::getText));
        List<List<String>> out = read(new File(tmp.getRoot(), "my-output.csv"));
        // The output header keeps the input columns and adds error and trial columns plus one
        // upper-cased column per select expression. Row 2 is the AK row, with no errors and 1000
        // trials.
        assertEquals(asList("#QUERY#", "#H1#", "!ERRORS!", "!TRIALS!", "AVG(RIVEREQUITY(P1))"), out.get(0));
        assertEquals("SELECT AVG(RIVEREQUITY(P1)) FROM GAME='HOLDEM', P1='#H1#', P2='JT'", out.get(1).get(0));
        assertEquals(asList("", "AK", "", "1000"), out.get(2).subList(0, 4));
        double akVsJt = Double.parseDouble(out.get(2).get(4));
        assertTrue(String.valueOf(akVsJt), akVsJt > 0.55 && akVsJt < 0.72);

        // A header, a query row and 40 AK rows against any hand, at 500000 trials each, keep the
        // processor busy long enough to press Cancel.
        String[] rows = new String[42];
        Arrays.fill(rows, ",AK");
        rows[0] = "#QUERY#,#H1#";
        rows[1] = "\"select avg(riverEquity(p1)) from game='holdem', p1='#H1#', p2='**'\",";
        choose(s, "long.csv", rows);
        run(() -> s.trialsSpinner.setValue(500000));
        click(s.mainPanel, "Process");
        assertEquals("Cancel", edt(s.processButton::getText));
        click(s.mainPanel, "Cancel");
        assertEquals("Cancelled. Process", edt(() -> status.getText() + s.processButton.getText()));

        // A first column not named #QUERY# fails: a message dialog shows the error and the status
        // ends as Failed.
        choose(s, "bad.csv", "#Q#,#H1#", "x,");
        click(s.mainPanel, "Process");
        assertEquals("Message: eldenex.core.MacroParseException: First column of csv must be named #QUERY#", answer(0));
        waitFor(() -> status.getText().equals("Failed"), "failure");
    }

    @Test(timeout = 120000)
    public void templateDialogSavesTheChosenTemplate() throws Exception
    {
        AppFrame frame = open(() -> ToolFactory.createRangeTool(new RuntimeConfig()));
        TemplateGeneratorDialog d = templateDialog(frame);
        // The first combo box in the dialog lists the games followed by 'flop'.
        JComboBox combo = find(d, JComboBox.class, c -> true);
        List<Object> games = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            games.add(combo.getItemAt(i));
        }
        assertEquals(asList("Stud Hi/Lo", "Stud Hi", "Razz", "Omaha Hi/Lo", "Omaha Hi", "Holdem", "6-card Omaha Hi/Lo",
                "6-card Omaha Hi", "5-card Omaha Hi/Lo", "5-card Omaha Hi", "flop"), games);
        run(() -> {
            combo.setSelectedItem("Holdem");
            d.classesRadio.setSelected(true);
        });
        click(d, "Generate");
        // The chooser proposes a file named after the game. Cancelling leaves the dialog open,
        // re-enables Generate and writes nothing.
        JFileChooser chooser = chooser();
        assertEquals("holdem-template.csv", chooser.getSelectedFile().getName());
        run(chooser::cancelSelection);
        waitFor(button(d, "Generate")::isEnabled, "Generate enabled again");
        assertTrue(d.isShowing() && tmp.getRoot().list().length == 0);

        click(d, "Generate");
        JFileChooser again = chooser();
        File out = new File(tmp.getRoot(), "holdem-template.csv");
        run(() -> {
            again.setSelectedFile(out);
            // Approving writes the file and closes the dialog. Its 171 rows are a header, the
            // query row and the 169 holdem hand classes.
            again.approveSelection();
        });
        assertEquals("Message: Template Saved", answer(0));
        waitFor(() -> !d.isShowing(), "dialog closed");
        List<List<String>> rows = read(out);
        assertEquals(171, rows.size());
        assertEquals(asList(asList("#QUERY#", "#HAND#"),
                asList("select avg(riverEquity(p1)) from game='holdem', p1='#HAND#', p2='*'", ""),
                asList("", "AxAy"), asList("", "AxKx"), asList("", "AxKy")), rows.subList(0, 5));

        // A second dialog is opened only to check that Cancel closes it.
        TemplateGeneratorDialog cancelled = templateDialog(frame);
        click(cancelled, "Cancel");
        waitFor(() -> !cancelled.isShowing(), "cancelled");
    }

    @Test(timeout = 120000)
    public void templateRowsPerGameAndType() throws Exception
    {
        TemplateGeneratorDialog d = edt(() -> new TemplateGeneratorDialog(null));
        // Holdem has C(52,2) = 1326 hands, 169 classes and 169 isomorphs. Flop boards number
        // C(52,3) = 22100, with 1755 classes and 1755 isomorphs.
        assertEquals(asList(1326, 169, 169, 22100, 1755, 1755), asList(rows(d, "Holdem", d.allRadio).size(),
                rows(d, "Holdem", d.classesRadio).size(), rows(d, "Holdem", d.isomorphsRadio).size(),
                rows(d, "flop", d.allRadio).size(), rows(d, "flop", d.classesRadio).size(),
                rows(d, "flop", d.isomorphsRadio).size()));
        List flopClasses = rows(d, "flop", d.classesRadio);
        // The 1755 flop classes contain no duplicates.
        assertEquals(1755, new HashSet(flopClasses).size());
        assertEquals(asList("AxAyAz", "AxAyKx", "AxAyKz"), flopClasses.subList(0, 3));
        assertEquals(asList("AcAd", "AcAh"), rows(d, "Holdem", d.allRadio).subList(0, 2));
        assertEquals(asList("AcAd", "AcKc", "AcKd"), rows(d, "Holdem", d.isomorphsRadio).subList(0, 3));
        run(d::dispose);
    }

    // ---- helpers (DialogDriver: edt, run, waitFor, find, button, click) ----

    private static RuntimeConfig limits(int trials, int seconds)
    {
        RuntimeConfig cfg = new RuntimeConfig();
        cfg.setMaxTrialsSet(true);
        cfg.setMaxTrials(trials);
        cfg.setMaxSecondsSet(true);
        cfg.setMaxSeconds(seconds);
        cfg.setStoredRuns(10);
        return cfg;
    }

    private AppFrame open(Callable<AppFrame> tool)
    {
        // Builds the frame on the event thread, sizes it and records it so closeWindows disposes
        // it.
        AppFrame frame = edt(() -> {
            AppFrame f = tool.call();
            f.restoreSize();
            return f;
        });
        opened.add(frame);
        return frame;
    }

    /** The tool object behind a window: the field of its type in the button's listener. */
    private static <T> T owner(Container root, String buttonText, Class<T> type) throws Exception
    {
        // Scans each listener of the labelled button for a declared field of exactly the given
        // type; subclasses do not match. Returns the first field found and fails when there is
        // none.
        for (ActionListener l : button(root, buttonText).getActionListeners()) {
            for (Field f : l.getClass().getDeclaredFields()) {
                if (f.getType() == type) {
                    f.setAccessible(true);
                    return type.cast(f.get(l));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " behind " + buttonText);
    }

    private static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField sees only fields of the object's own class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void execute(QueryPanel q, String query)
    {
        // Sets and runs the query on the event thread, then waits until the button is enabled and
        // labelled Execute Query again.
        run(() -> {
            q.queryArea.setText(query);
            q.executeButton.doClick();
        });
        waitIdle(q.executeButton, "Execute Query");
    }

    private static double number(String line, String prefix)
    {
        assertTrue(line, line.startsWith(prefix));
        // Strips the prefix and any '%' and reads a decimal comma as a point, so 'Opponent call
        // frequency: 1,83%' gives 1.83.
        return Double.parseDouble(line.substring(prefix.length()).replace("%", "").replace(',', '.'));
    }

    /** Fills the macro form, presses Save and checks the message it shows. */
    private static void save(RangeMacroManager m, String macro, String range, boolean selected, String game,
            String message)
    {
        // Ticks only the game checkbox whose label equals game; a null game leaves every box
        // unticked.
        run(() -> {
            m.macroField.setText(macro);
            m.rangeField.setText(range);
            (selected ? m.selectedGamesRadio : m.allGamesRadio).setSelected(true);
            for (Object box : m.checkboxToGame.keySet()) {
                ((JCheckBox) box).setSelected(((JCheckBox) box).getText().equals(game));
            }
        });
        click(m.rootPanel, "Save");
        assertEquals(message, answer(0));
    }

    private static List<Object> row(RangeMacroTableModel table, int row)
    {
        return edt(() -> asList(table.getValueAt(row, 0), table.getValueAt(row, 1), table.getValueAt(row, 2)));
    }

    /** Writes the file and does what the input chooser does on approval. */
    private void choose(SpreadsheetPanel s, String name, String... lines) throws Exception
    {
        // Writes the lines to the named file in the temporary folder, then sets the panel's input
        // file and label on the event thread.
        File f = Files.write(new File(tmp.getRoot(), name).toPath(), asList(lines)).toFile();
        run(() -> {
            s.inputFile = f;
            s.inputFileLabel.setText(f.getName());
        });
    }

    private static List<List<String>> read(File f) throws Exception
    {
        List<List<String>> rows = new ArrayList<List<String>>();
        CsvReader r = new CsvReader(new FileReader(f));
        // Each CSV record becomes one list of its values, in file order.
        while (r.readRecord()) {
            rows.add(asList(r.getValues()));
        }
        r.close();
        return rows;
    }

    private static List rows(TemplateGeneratorDialog d, String board, AbstractButton type)
    {
        // Picks the board and hand type on the event thread and returns what generateHands
        // produces for them.
        return edt(() -> {
            find(d, JComboBox.class, c -> true).setSelectedItem(board);
            type.setSelected(true);
            return TemplateGeneratorDialog.generateHands(d);
        });
    }

    private static TemplateGeneratorDialog templateDialog(AppFrame frame)
    {
        // Presses the Generate Template... control and waits until a template dialog is showing.
        click(frame, "Generate Template...");
        return (TemplateGeneratorDialog) window(w -> w instanceof TemplateGeneratorDialog);
    }

    private static JFileChooser chooser()
    {
        // Waits for any showing window that contains a file chooser and returns that chooser.
        return find(window(w -> !findAll(w, JFileChooser.class, c -> true).isEmpty()), JFileChooser.class, c -> true);
    }

    /** Waits for a message dialog, answers it with the option and returns '<title>: <text>'. */
    private static String answer(int option)
    {
        // Waits for a showing dialog that holds an option pane. Setting the pane's value answers
        // it as a button press would. A message that is a component is turned into its label and
        // text contents.
        JDialog dialog = (JDialog) window(w -> w instanceof JDialog && !findAll(w, JOptionPane.class, c -> true).isEmpty());
        return edt(() -> {
            JOptionPane pane = find(dialog, JOptionPane.class, c -> true);
            Object message = pane.getMessage();
            pane.setValue(option);
            return dialog.getTitle() + ": " + (message instanceof Component ? text((Component) message) : message);
        });
    }

    private static Window window(Predicate<Window> test)
    {
        AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor(() -> {
            // Polls until a showing window passes the test; when several pass, the last one in
            // getWindows order is returned.
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) {
                    found.set(w);
                }
            }
            return found.get() != null;
        }, "window");
        return found.get();
    }

    /** The label and text contents under a component, joined by two spaces. */
    private static String text(Component root)
    {
        // The root comes first, then every descendant. Only labels and text components contribute,
        // and blank texts are skipped.
        List<Component> all = new ArrayList<Component>(findAll((Container) root, Component.class, c -> true));
        all.add(0, root);
        List<String> parts = new ArrayList<String>();
        for (Component c : all) {
            String t = c instanceof JLabel ? ((JLabel) c).getText()
                    : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
            if (t != null && !t.trim().isEmpty()) {
                parts.add(t);
            }
        }
        return String.join("  ", parts);
    }

    private static void waitIdle(AbstractButton button, String idleText)
    {
        // A button counts as idle once it is enabled and shows its idle label again, since while
        // running it reads Stop or Cancel.
        waitFor(() -> button.isEnabled() && button.getText().equals(idleText), idleText);
    }

    /** waitFor with room for an engine run on a busy machine (100 s). */
    private static void waitLong(BooleanSupplier condition, String what) throws InterruptedException
    {
        // Checks the condition on the event thread, sleeping 100 ms between tries, and fails by
        // assertion once the deadline passes.
        for (long end = System.currentTimeMillis() + 100000; !edt(condition::getAsBoolean); Thread.sleep(100)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }
}
