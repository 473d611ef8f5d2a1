/*
 * Drives the main question-and-answer panel in a real frame under a licence set on LicenseManager:
 * typing board and player fields, picking questions from status-dot menus, starting runs, and
 * reading labels, message boxes, saved logs and preferences. start installs the licence before it
 * builds the panel, with a RuntimeConfig capped at 20000 trials and 2 seconds so that runs end
 * quickly. clearPrefs and tearDown remove the preference keys these tests write, so each test
 * begins from defaults. tearDown also waits for any run to end, disposes every window and clears
 * the licence. Clicks that may open a modal box are posted with invokeLater, so the test thread is
 * free to wait for the box.
 */
package eldenex.ui.main;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldenex.license.License;
import eldenex.ui.UiHelper;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.license.LicenseManager;

/** The main window (MP) as a user drives it, behind the gate. */
public class MainWindowJobsTest
{
    /**
     * Licence text for the professional edition; refusalsAndErrors starts with a basic one
     * instead.
     */
    private static final String PRO = "licensee=Tester,product=SampleCo Analyzer Pro";
    /**
     * Every preference key these tests can write, removed before and after each test.
     */
    private static final String[] PREFS = {"LatestGame", "LatestSyntax", "SavedQuestionsAnswersDirectoryPref",
        "RenderingPreferencesOutputFormatText", "RenderingPreferencesWidthWindow"};

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private JFrame frame;
    private RuntimeConfig cfg;

    private void start(final String licence)
    {
        // The licence is set before the panel is built, because the professional features are
        // gated by it.
        LicenseManager.instance.setLicense(License.parse(licence));
        run(() -> {
            frame = new JFrame("Example Software Odds Oracle");
            cfg = new RuntimeConfig();
            // The low caps keep exhaustive and randomized runs short; equityRunAnswersEditAndLog
            // raises them later to keep a run going.
            cfg.setMaxTrials(20000);
            cfg.setMaxSeconds(2);
            frame.setContentPane(new MainPanel(frame, cfg).getPanel());
            frame.setSize(1200, 900);
            frame.setVisible(true);
        });
    }

    @Before
    public void clearPrefs()
    {
        // Other test classes in the same run may have saved a game or syntax.
        java.util.Arrays.stream(PREFS).forEach(UiHelper.prefs()::remove);
    }

    @After
    public void tearDown()
    {
        // Waits until no Stop button remains, so a run still going does not outlive its frame and
        // disturb the next test.
        waitFor(() -> findAll(frame, AbstractButton.class, b -> "Stop".equals(b.getText())).isEmpty(), "run end");
        // Disposes every window, including dialogs and the output frame, not just the main frame.
        java.util.Arrays.stream(Window.getWindows()).forEach(w -> run(w::dispose));
        LicenseManager.instance.setLicense(null);
        java.util.Arrays.stream(PREFS).forEach(UiHelper.prefs()::remove);
    }

    /** Board, dead and the ten player fields, in that order. */
    private JTextField field(final int i)
    {
        // The exact class check leaves out JTextField subclasses, such as a question row's
        // NameTextField, so the indexes stay stable.
        return edt(() -> findAll(frame, JTextField.class, f -> f.getClass() == JTextField.class).get(i));
    }

    private void type(final int i, final String text)
    {
        final JTextField f = field(i);
        run(() -> f.setText(text));
    }

    /** Picks the item in the first combo that has nothing selected yet and offers it. */
    private void choose(final String item)
    {
        // Takes the first combo whose selection is empty and whose model holds the item; the cast
        // assumes a DefaultComboBoxModel.
        run(() -> find(frame, JComboBox.class, b -> "".equals(String.valueOf(b.getSelectedItem()))
                && ((DefaultComboBoxModel) b.getModel()).getIndexOf(item) >= 0).setSelectedItem(item));
    }

    private void select(final int index, final String item)
    {
        run(() -> findAll(frame, JComboBox.class, b -> true).get(index).setSelectedItem(item));
    }

    /** Presses the dot of the last (blank) question row and picks a question from its menu. */
    private void ask(final String question)
    {
        // Index -1 means the last dot, which belongs to the blank row that takes a new question.
        menu("StatusIconLabel", -1, question);
    }

    /** Presses a dot (index from the end when negative) and picks an item from its menu. */
    private void menu(final String dotClass, final int index, final String question)
    {
        final JMenuItem item = edt(() -> {
            final List<JLabel> dots = findAll(frame, JLabel.class, l -> l.getClass().getSimpleName().equals(dotClass));
            final JLabel dot = dots.get(index < 0 ? dots.size() + index : index);
            // A button-1 press at (2,2) opens the dot's popup menu.
            dot.dispatchEvent(new MouseEvent(dot, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            // The open popup is read from the menu selection path, and the path is then cleared so
            // the menu closes before its item is clicked.
            final JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return find(menu, JMenuItem.class, i -> question.equals(i.getText()));
        });
        // The click is posted rather than run directly, because it may open a modal dialog. The
        // empty run then waits until the queue has reached the click.
        SwingUtilities.invokeLater(item::doClick);
        run(() -> { });
    }

    private void s0()
    {
        select(1, "Classic Syntax");
        type(2, "AKs");
        type(3, "QQ+");
        type(0, "Ks7d2c");
    }

    private boolean enabled(final String text)
    {
        return edt(() -> button(frame, text).isEnabled());
    }

    /** The texts of the showing labels and text areas, one a line. */
    private String labels()
    {
        // Only components that are showing count, so answers on hidden tabs do not match.
        return edt(() -> findAll(frame, JComponent.class, c -> c.isShowing() && (c instanceof JLabel || c instanceof JTextArea)).stream()
                .map(c -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextArea) c).getText()).collect(Collectors.joining("\n")));
    }

    /** Starts a run and waits until Start is back. */
    private void startRun()
    {
        click("Start");
        // A run counts as over once Start is enabled again and some label reports " trials (".
        waitFor(() -> !findAll(frame, AbstractButton.class, b -> "Start".equals(b.getText()) && b.isEnabled()).isEmpty()
                && !findAll(frame, JLabel.class, l -> l.getText() != null && l.getText().contains(" trials (")).isEmpty(), "run");
    }

    /** Waits for a message box (after the action), returns its text and closes it. */
    private String message(final Runnable action, final String title)
    {
        final JDialog box = open(action, title);
        // The PQL box shows its query in a text area; other boxes are option panes, whose message
        // is read instead.
        final String text = edt(() -> title.startsWith("Gen") ? find(box, JTextArea.class, a -> true).getText()
                : String.valueOf(find(box, JOptionPane.class, p -> true).getMessage()));
        run(box::dispose);
        return text;
    }

    private String showPql()
    {
        return message(() -> click("Show PQL"), "Generated PQL Query");
    }

    private void click(final String text)
    {
        // Posted so that a modal box opened by the button does not block the test thread.
        SwingUtilities.invokeLater(() -> button(frame, text).doClick());
    }

    @Test
    public void situationHandCountsAndRequirement()
    {
        start(PRO);
        s0();
        waitFor(() -> labels().contains("3 hands"), "hand count");
        final JLabel count = edt(() -> find(frame, JLabel.class, l -> "3 hands".equals(l.getText())));
        // Three AKs combos remain after Ks is removed: 3 of C(49,2) = 1176 is 0.26%, and 4 of
        // C(52,2) = 1326 is 0.30%.
        assertEquals("<html>3 hands after board/dead<br>0.26% of hands after board/dead<br>4 hands in isolation<br>"
                + "0.30% of all hands in isolation<br></html>", count.getToolTipText());
        assertTrue(enabled("Start") && enabled("Show PQL"));
        // Choosing a syntax saves it to the preferences at once.
        assertEquals("Classic Syntax", UiHelper.prefs().get("LatestSyntax", ""));
        // "hello" does not parse as a hand, so the field turns red and both Start and Show PQL are
        // disabled.
        type(4, "hello");
        assertEquals(Color.RED, field(4).getForeground());
        assertFalse(enabled("Start") || enabled("Show PQL"));
        type(4, "");
        // Choosing "that" adds a requirement row, and Start stays disabled until the row is
        // complete.
        select(2, "that");
        assertFalse(enabled("Start"));
        choose("PLAYER_1");
        choose("match hand range");
        final JTextField range = edt(() -> find(frame, JTextField.class, f -> f.getClass().getSimpleName().equals("NameTextField")));
        run(() -> range.setText(""));
        run(() -> range.setText("AK"));
        assertTrue(enabled("Start"));
        assertTrue(showPql().endsWith("\nwhere inRange(PLAYER_1,'AK') /* PLAYER_1 match hand range AK */"));
        // Pressing the first operator dot and choosing AND turns the requirement into an ALL OF
        // group.
        menu("OperatorPanel", 0, "AND");
        assertFalse(edt(() -> findAll(frame, JLabel.class, l -> "ALL OF".equals(l.getText()))).isEmpty());
        choose("PLAYER_2");
        choose("win hi");
        assertTrue(showPql().endsWith("\nwhere (  inRange(PLAYER_1,'AK') AND   winsHi(PLAYER_2)) /* (  PLAYER_1 match hand range AK AND"
                + "   PLAYER_2 win hi) */"));
        // Omaha allows only Generic Syntax, so the syntax combo switches to it and locks.
        select(0, "5-card Omaha Hi");
        final JComboBox syntax = edt(() -> findAll(frame, JComboBox.class, b -> true).get(1));
        assertEquals("Generic Syntax", syntax.getSelectedItem());
        assertFalse(syntax.isEnabled());
    }

    private List<File> resultLogs()
    {
        // The walk is recursive and closed by the try. IOException is rethrown unchecked so that
        // waitFor's lambda can call this method.
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(tmp.getRoot().toPath())) {
            return paths.map(p -> p.toFile()).filter(f -> f.getName().startsWith("results_")).collect(Collectors.toList());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void equityRunAnswersEditAndLog() throws Exception
    {
        // Sends the results log into the temporary folder.
        UiHelper.prefs().put("SavedQuestionsAnswersDirectoryPref", tmp.getRoot().getPath());
        start(PRO);
        s0();
        startRun();
        // For each of the 3 AKs combos, player 2 has QQ 6 + KK 1 + AA 3 = 10 combos; with 45
        // unseen cards and C(45,2) = 990 runouts, 3 * 10 * 990 = 29700.
        assertTrue(labels().contains("29700 trials (exhaustive)"));
        // One equity percentage for each of the two players.
        assertEquals(2, edt(() -> findAll(frame, JLabel.class, l -> l.getText().matches("\\d\\d\\.\\d{4}%")).size()).intValue());
        final JTabbedPane main = edt(() -> findAll(frame, JTabbedPane.class, t -> t.getTabCount() == 2).get(0));
        // A finished run switches the main tabs to the answers tab.
        assertEquals(1, (int) edt(main::getSelectedIndex));
        // The log is written after the run, so the test waits for it.
        waitFor(() -> resultLogs().size() == 1, "the results log");
        final List<File> logs = resultLogs();
        final String log = new String(Files.readAllBytes(logs.get(0).toPath()), "UTF-8");
        // The log is a whole HTML page holding the results heading and player 1's hand, and
        // index.html in the same folder lists the results.
        assertTrue(log.startsWith("<html>\n<body>\n\n") && log.endsWith("\n</body>\n</html>"));
        assertTrue(log.contains("AcmeCards Odds Oracle Results (2.3 Professional)") && log.contains("PLAYER_1='AKs'"));
        assertTrue(new String(Files.readAllBytes(new File(logs.get(0).getParentFile(), "index.html").toPath()), "UTF-8")
                .contains("Results @ "));
        type(3, "QQ");
        startRun();
        final JTabbedPane runs = edt(() -> find(frame, JTabbedPane.class, t -> t.getTabCount() == 2 && t != main));
        // Each run gets its own answers tab, and selecting a tab loads that run's inputs back:
        // index 1 is the QQ+ run and index 0 the QQ run.
        run(() -> runs.setSelectedIndex(1));
        assertEquals("QQ+", field(3).getText());
        run(() -> runs.setSelectedIndex(0));
        assertEquals("QQ", field(3).getText());
        // Edit returns to the question tab.
        run(() -> button(frame, "Edit").doClick());
        assertEquals(0, (int) edt(main::getSelectedIndex));
        select(4, "Randomized");
        // With the caps raised, the randomized run is still going when Stop is pressed.
        cfg.setMaxSeconds(60);
        cfg.setMaxTrials(Integer.MAX_VALUE);
        click("Start");
        waitFor(() -> labels().contains(" trials (randomized)") && !findAll(frame, JButton.class, b -> b.getText().equals("Stop")).isEmpty(), "answer");
        click("Stop");
        // After Stop the partial randomized answer stays shown.
        waitFor(() -> enabled("Start"), "stop");
        assertTrue(labels().contains(" trials (randomized)"));
    }

    @Test
    public void questionsAnswered()
    {
        start(PRO);
        s0();
        ask("How often");
        choose("PLAYER_1");
        choose("win hi");
        ask("How often each player");
        choose("win hi");
        ask("How many players");
        choose("win hi");
        ask("Graph");
        ask("What is");
        choose("the winning hand type");
        ask("Interactive hand stats on ");
        // The interactive stats question needs a street before Start is enabled.
        assertFalse(enabled("Start"));
        choose("flop");
        ask("Equity Breakdown");
        assertTrue(enabled("Start"));
        final String pql = showPql();
        int at = 0;
        for (String name : new String[] {"End equity stats", "as COUNT", "_HOEP_", "as HMP", "as EQUITYGRAPH", "as HISTOGRAM",
            "_INTERACTIVE_FLOP_STATS", "FREQ__TURN_", "\nfrom game='holdem'"}) {
            // Each name must be found strictly after the previous match, so the PQL lists the
            // questions in the order they were asked.
            assertTrue(name, pql.indexOf(name, at) > at);
            at = pql.indexOf(name, at);
        }
        startRun();
        assertTrue("questions kept after the run", enabled("Start"));
        final String text = labels();
        // A randomized trial count, followed later by a line such as 12.3456% (n).
        assertTrue(text, text.matches("(?s).*\\d+ trials \\(randomized\\).*\\n\\d+\\.\\d{4}% \\(\\d+\\)\\n.*"));
        for (String answer : new String[] {"How often each player win hi", "How many players win hi",
            "PLAYER_1 Hand vs. Range Next Street Equity", "Interactive flop Hand Stats", "Equity breakdown by turn card for PLAYER_1",
            "% of hands selected"}) {
            assertTrue(answer, text.contains(answer));
        }
    }

    @Test
    public void refusalsAndErrors()
    {
        // A basic licence refuses the questions marked as professional-only.
        start("licensee=Tester,product=SampleCo Analyzer basic");
        ask("How often");
        // The refusal appears when the question is picked, so no further action is needed to open
        // the box.
        assertEquals("Items with the ACME icon require a professional license.", message(() -> { }, "Message"));
        s0();
        select(4, "Exhaustive");
        ask("Graph");
        // An exhaustive run is refused when another question is also present.
        assertEquals("eldenex.poker.HandParseException: Exhaustive simulations only supported on their own (no other questions allowed)",
                message(() -> click("Start"), "Message"));
        select(4, "Randomized");
        select(2, "that");
        choose("PLAYER_1");
        choose("match hand range");
        // Player 1 holds AKs, so a requirement that player 1 match QQ is never met and the run
        // yields no results.
        run(() -> find(frame, JTextField.class, f -> f.getClass().getSimpleName().equals("NameTextField")).setText("QQ"));
        assertEquals("Could not compute any results.", message(() -> click("Start"), "Error"));
        select(2, "nothing");
        // Razz with three-card hands and no board; an exhaustive run is refused for this game.
        select(0, "Razz");
        type(0, "");
        type(2, "A23");
        type(3, "KQJ");
        select(4, "Exhaustive");
        assertEquals("eldenex.poker.HandParseException: Exhaustive simulations not supported for this game",
                message(() -> click("Start"), "Message"));
    }

    @Test
    public void showPqlClearDisplayAndOutput() throws Exception
    {
        start(PRO);
        s0();
        // The default question is an equity query; its PQL opens with player 1's river equity and
        // ends with a from clause holding game, syntax, board and both hands.
        assertTrue(showPql().startsWith("select /* Start equity stats */\navg(riverEquity(PLAYER_1)) as PLAYER_1_EQUITY1,\n"));
        assertTrue(showPql().endsWith("/* End equity stats */\n"
                + "from game='holdem', syntax='classic', board='Ks7d2c', PLAYER_1='AKs', PLAYER_2='QQ+'"));
        startRun();
        final JDialog display = open(() -> click("Display..."), "Display Options");
        run(() -> button(display, "fat").doClick());
        // The width chosen in Display Options is saved at once.
        assertEquals("FAT", UiHelper.prefs().get("RenderingPreferencesWidthWindow", ""));
        run(display::dispose);
        run(() -> button(frame, "Output...").doClick());
        final JFrame output = edt(() -> (JFrame) java.util.Arrays.stream(Window.getWindows())
                .filter(w -> w.isShowing() && w instanceof JFrame && "Output Your Answers".equals(((JFrame) w).getTitle()))
                .findFirst().get());
        assertTrue(edt(() -> output.getWidth() <= 800));
        // The format combo is the one with five items, and the chosen format is saved at once.
        run(() -> find(output, JComboBox.class, b -> b.getItemCount() == 5).setSelectedItem("HTML"));
        assertEquals("HTML", UiHelper.prefs().get("RenderingPreferencesOutputFormatText", ""));
        assertEquals("Copy Successful.", message(() -> button(output, "Copy to clipboard").doClick(), "Message"));
        assertTrue(String.valueOf(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))
                .contains("AcmeCards Odds Oracle Results (2.3 Professional)"));
        run(output::dispose);
        // Combo 3 chooses what Clear clears. With All, the board and both hands are emptied, the
        // placeholder returns, the question tab is selected, and Start and Show PQL are disabled.
        select(3, "All");
        run(() -> button(frame, "Clear").doClick());
        assertEquals("", field(0).getText() + field(2).getText() + field(3).getText());
        assertFalse(edt(() -> findAll(frame, JLabel.class, l -> "No answers yet - create a question and click Start".equals(l.getText()))).isEmpty());
        assertEquals(0, (int) edt(() -> findAll(frame, JTabbedPane.class, t -> t.getTabCount() == 2).get(0).getSelectedIndex()));
        assertFalse(enabled("Start") || enabled("Show PQL"));
    }
}
