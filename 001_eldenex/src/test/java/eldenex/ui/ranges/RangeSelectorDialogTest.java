/*
 * Drives the range dialogs through the dialog helpers: the basic hand grid, the Omaha range
 * constructor with its basic selector, and the 5-card Omaha constructor. Each test opens a dialog
 * owned by a shared frame, checks its tab titles, selects a tab, and works that tab's cells,
 * lists, tables and buttons. The text the dialog writes into a TextHolder, or shows as a range
 * string, is checked against hand counts from the engine's parser. The last test checks that the
 * constructor's text format survives a round trip through RangeParser.
 */
package eldenex.ui.ranges;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import eldenex.engine.OmahaHighGame;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.GameVariant;
import eldenex.ui.UiHelper;
import eldenex.ui.app.TextHolder;
import eldenex.ui.dialogs.DialogDriver;
import eldenex.util.ButtonState;

/** The basic grid, the Omaha range constructor and the basic range selector. */
public class RangeSelectorDialogTest
{
    /**
     * The engine's generic Omaha variant, used to count the hands a range text stands for.
     */
    private static final GameVariant OMAHA = OmahaHighGame.INSTANCE.getVariant("generic");

    /**
     * Built on the Swing thread for each test instance as the owner of the dialogs; tearDown
     * disposes it.
     */
    private final JFrame frame = edt(JFrame::new);

    @After
    public void tearDown()
    {
        run(frame::dispose);
    }

    /** Opens a dialog, checks its tab titles, selects one and returns that tab's panel. */
    private static Container open(final String title, final Runnable show, final String tab, final String... tabs)
    {
        // Opens the dialog with this title, selects the named tab, and requires the tab titles in
        // exactly the given order.
        final JTabbedPane outer = DialogDriver.tabs(DialogDriver.open(show, title), tab);
        assertEquals(Arrays.asList(tabs), titles(outer));
        return edt(() -> (Container) outer.getSelectedComponent());
    }

    private Container grid(final TextHolder h, final String syntax)
    {
        final Runnable show = () -> RangeSelectorDialog.createGenericDialog(frame, "Player 1", h, syntax,
                new JTextField(""), new JTextField("")).showCentered();
        // The Classic syntax has two tabs; other syntaxes add a Layered Grid Selector before them.
        return syntax.equals("Classic") ? open("Player 1", show, "Basic Grid Selector", "Basic Card Selector", "Basic Grid Selector")
                : open("Player 1", show, "Basic Grid Selector", "Layered Grid Selector", "Basic Card Selector", "Basic Grid Selector");
    }

    private static HandCell cell(final Container d, final String key)
    {
        // A cell is found by its key; pair keys end in a space, such as "AA ".
        return edt(() -> find(d, HandCell.class, c -> c.getKey().equals(key)));
    }

    private static boolean green(final Container d, final String key)
    {
        // Green is the only colour counted as selected, both here and in field.
        return edt(() -> Color.GREEN.equals(cell(d, key).getBackground()));
    }

    /** Presses on the first cell, drags over the others (shift: a rectangle) and releases. */
    private static void drag(final Container d, final int modifiers, final String... keys)
    {
        // All mouse events go to the grid that holds the cells, at each cell's centre.
        final Container grid = edt(cell(d, keys[0])::getParent);
        for (int i = 0; i < keys.length; i++) {
            final Rectangle r = edt(cell(d, keys[i])::getBounds);
            // The first event is a press with no button mask; the following ones are drags with
            // button 1 held, which mark every cell passed over.
            mouse(grid, i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED, (int) r.getCenterX(),
                    (int) r.getCenterY(), modifiers | (i == 0 ? 0 : InputEvent.BUTTON1_DOWN_MASK));
        }
        // The release position is not used; it only ends the gesture.
        mouse(grid, MouseEvent.MOUSE_RELEASED, 0, 0, modifiers);
    }

    /** The Range String, checked to parse to exactly the cells shown green (unless it is a percent). */
    private static String field(final Container d, final String syntax)
    {
        // The range string field is the component after its label.
        final String text = edt(() -> ((JTextField) after(d, "Range String:")).getText());
        final Set shown = new HashSet();
        // Collects the hands of every green cell; raw sets let these be compared with the parser's
        // hands.
        for (HandCell c : edt(() -> findAll(d, HandCell.class, x -> Color.GREEN.equals(x.getBackground())))) {
            shown.addAll(c.getHand().hands());
        }
        // Percent texts are skipped, since they do not parse to a hand list; an empty text must
        // match no green cells.
        if (!text.endsWith("%")) {
            assertEquals(text, shown, text.isEmpty() ? new HashSet() : parse(syntax, text).hands());
        }
        return text;
    }

    private static HandRange parse(final String syntax, final String text)
    {
        // The parser takes a syntax name and an array of texts and returns one result per text;
        // only the first is used.
        return (HandRange) HandParser.INSTANCE.parse(syntax, new String[]{text}).get(0);
    }

    /** Grid layout, click, drag, shift-rectangle, percent, Clear; OK writes the field; the tab is kept. */
    @Test
    public void basicGrid()
    {
        // "zzz" is not a range the grid shows, so the checks below require no error box and an
        // empty range string.
        final TextHolder h = holder("zzz");
        final Container d = grid(h, "Classic");
        assertNull(showing("Error"));
        assertEquals("", field(d, "Classic"));
        final List<HandCell> cells = edt(() -> findAll(d, HandCell.class, c -> true));
        // The grid is 13 by 13 and row-major: index 0 is AA, index 1 is AKs on the suited side,
        // index 13 starts the second row with AKo, and index 14 is KK on the diagonal.
        assertEquals(Arrays.asList("AA ", "AKs", "AKo", "KK "), Arrays.asList(cells.get(0).getKey(), cells.get(1).getKey(),
                cells.get(13).getKey(), cells.get(14).getKey()));

        // One press on a cell selects just that hand.
        drag(d, 0, "AA ");
        assertEquals("AA", field(d, "Classic"));
        drag(d, 0, "AKs", "AQs");
        // With shift held, the drag marks the rectangle between KJs and QTs: KJs, KTs, QJs and
        // QTs.
        drag(d, InputEvent.SHIFT_DOWN_MASK, "KJs", "QTs");
        // A second press on AA deselects it, leaving the six suited hands checked below.
        drag(d, 0, "AA ");
        for (String key : new String[]{"AKs", "AQs", "KJs", "KTs", "QJs", "QTs"}) {
            assertTrue(key, green(d, key));
        }
        assertTrue(!green(d, "AA ") && !green(d, "AJs") && !green(d, "QQ "));
        // Six suited hands with 4 suit combinations each give 24 hands.
        assertEquals(6 * 4, parse("Classic", field(d, "Classic")).handCount());

        final JSlider percent = edt(() -> find(d, JSlider.class, x -> true));
        // A percent value replaces the cell selection and writes "15%" as the string; the top
        // hands, AA and AKs among them, turn green.
        run(() -> percent.setValue(15));
        assertEquals("15%", field(d, "Classic"));
        assertTrue(green(d, "AA ") && green(d, "AKs"));
        // Zero percent clears both the string and every cell.
        run(() -> percent.setValue(0));
        assertEquals("", field(d, "Classic"));
        assertTrue(edt(() -> findAll(d, HandCell.class, x -> Color.GREEN.equals(x.getBackground()))).isEmpty());
        drag(d, 0, "AKo");
        click(d, "OK");
        waitFor(() -> showing("Player 1") == null, "closed");
        // OK writes the final selection into the holder.
        assertEquals("AKo", h.getText());
        // The selected tab is saved as index 1, since Basic Grid Selector is the second of the two
        // Classic tabs; the next open of the dialog starts from it.
        assertEquals(1, UiHelper.prefs().getInt("HoldemTRP2-tind", -1));

        // The holder's text preselects cells when the dialog opens.
        final Container again = grid(holder("AxKy,QQ+"), "Generic");
        final List<HandCell> generic = edt(() -> findAll(again, HandCell.class, c -> true));
        assertEquals(Arrays.asList("A A ", "AxKx", "AxKy"), Arrays.asList(generic.get(0).getKey(), generic.get(1).getKey(),
                generic.get(13).getKey()));
        // AxKy means ace and king of different suits, 4 times 3 = 12 hands; QQ+ means three pairs
        // of 6 hands each, 18.
        assertEquals(12 + 18, parse("Generic", field(again, "Generic")).handCount());
        click(again, "Clear All Hands");
        assertEquals("", field(again, "Generic"));
        click(again, "Cancel");
    }

    private Container omaha(final TextHolder h, final String board, final String tab)
    {
        // The board field's cards are removed from the counts; the dialog has three tabs, and the
        // one named is selected.
        return open("Player 2", () -> RangeSelectorDialog.createOmahaDialog(frame, "Player 2", h, "Generic", true,
                new JTextField(board), new JTextField("")).showCentered(), tab,
                "Advanced Range Constructor", "Basic Range Selector", "Basic Card Selector");
    }

    private static String value(final Container c, final String label)
    {
        return edt(() -> ((JTextField) after(c, label)).getText());
    }

    private static String stats(final Container c)
    {
        // Range Stats reads "Working..." while it is being computed, so it is polled until it
        // changes.
        waitFor(() -> !value(c, "Range Stats").equals("Working..."), "range stats");
        return value(c, "Range Stats");
    }

    /** The Add-> button of the n-th source on this source tab. */
    private static void add(final Container c, final String tab, final int n)
    {
        run(() -> {
            // The source tabs are the tabbed pane that has a General tab; n counts the Add->
            // buttons on the named tab, from zero.
            final JTabbedPane sources = find(c, JTabbedPane.class, t -> t.indexOfTab("General") >= 0);
            findAll((Container) sources.getComponentAt(sources.indexOfTab(tab)), AbstractButton.class,
                    b -> "Add->".equals(b.getText())).get(n).doClick();
        });
    }

    private static Object cellAt(final Container c, final int table, final int row, final int col)
    {
        // Table index 0 holds the main rows; index 2 is where a row goes after the Excluded ranges
        // button is pressed.
        return edt(() -> findAll(c, JTable.class, x -> true).get(table).getValueAt(row, col));
    }

    /** General › Pair of Q, or higher, no trips, Add->; a manual row that does not parse shows the error. */
    @Test
    public void omahaConstructor()
    {
        final TextHolder h = holder("");
        final Container c = omaha(h, "7hKd2c", "Advanced Range Constructor");
        assertEquals(Arrays.asList("Hits", "Flushes", "General"),
                titles(edt(() -> find(c, JTabbedPane.class, t -> t.indexOfTab("General") >= 0))));
        // Choosing Q in the Pair of box makes the second Add-> produce QQ+!RRR, a pair of queens
        // or better without three of a rank.
        run(() -> ((JComboBox) after(c, "Pair of")).setSelectedItem("Q"));
        add(c, "General", 1);
        assertEquals("QQ+!RRR", cellAt(c, 0, 0, 0));
        final String combined = value(c, "Combined Range");
        assertEquals("(QQ+!RRR)", combined);
        // Q 4, K 3, A 4 cards left; other ranks: eight of 4 cards, 7 and 2 of 3 (54 pairs). Two pairs
        // of Q/K/A: 18 + 36 + 18; one of them + another pair: 15 * 54; one of them + two unpaired
        // cards: 6 * (990 - 63) + 3 * (1035 - 66) + 6 * (990 - 63).
        final int n = 72 + 810 + 14031;
        // 211876 is C(49,4): four cards from the 49 left after the three board cards.
        assertTrue(stats(c), stats(c).startsWith(n + "/211876 hands in range ("));
        assertEquals(n, OMAHA.handRange(combined).withoutCards(CardDeck.parseMask("7hKd2c")).handCount());
        // Only one row, so it covers all of the range.
        assertEquals("100.00%", cellAt(c, 0, 0, 1));

        // "ZZZZ" itself parses: the engine reads it as the suit variables zzzz.
        run(() -> ((JTextField) after(c, "Add manually:")).setText("ZZZ1"));
        // Sends the next Add-> to the excluded table.
        run(button(c, "<html>Excluded<br>ranges</html>")::doClick);
        add(c, "General", 4);
        assertEquals("ZZZ1", cellAt(c, 2, 0, 0));
        // A row that does not parse turns both the total stats and that row's share into an
        // "ERROR: " text.
        assertTrue(stats(c), stats(c).startsWith("ERROR: "));
        assertTrue(String.valueOf(cellAt(c, 2, 0, 1)).startsWith("ERROR: "));
        run(() -> findAll(c, JTable.class, x -> true).get(2).setRowSelectionInterval(0, 0));
        click(c, "Remove Selected");
        // Removing the bad row brings back the earlier count.
        assertTrue(stats(c).startsWith(n + "/"));
        click(c, "OK");
        waitFor(() -> showing("Player 2") == null, "closed");
        assertEquals(combined, h.getText());

        // Reopening with the holder's text rebuilds the same main row.
        final Container again = omaha(h, "7hKd2c", "Advanced Range Constructor");
        assertEquals("QQ+!RRR", cellAt(again, 0, 0, 0));
        final List<AbstractButton> clears = edt(() -> findAll(again, AbstractButton.class, b -> "Clear All".equals(b.getText())));
        // Of the Clear All buttons, only the last one is clicked, and it empties the combined
        // range.
        run(clears.get(clears.size() - 1)::doClick);
        assertEquals("", value(again, "Combined Range"));
        click(again, "Cancel");
        waitFor(() -> showing("Player 2") == null, "closed");
        // Cancel leaves the holder with the text OK wrote earlier.
        assertEquals(combined, h.getText());
    }

    /** The Basic Range Selector joins the chosen rows; 5-card Omaha has no such tab. */
    @Test
    public void omahaBasicSelectorAndFiveCard()
    {
        final TextHolder h = holder("");
        final Container c = omaha(h, "", "Basic Range Selector");
        final List<JList> lists = edt(() -> findAll(c, JList.class, x -> true));
        // The first row of each list is chosen, and OK joins the two rows with a comma.
        run(() -> lists.get(0).setSelectedIndex(0));
        run(() -> lists.get(1).setSelectedIndex(0));
        click(c, "OK");
        waitFor(() -> showing("Player 2") == null, "closed");
        assertEquals("AA**,AKQJ", h.getText());
        // two aces and any two: 6 * C(48,2) + 4 * 48 + 1; AKQJ: 4^4, none with two aces
        assertEquals(6961 + 256, OMAHA.handRange(h.getText()).handCount());

        final TextHolder h5 = holder("");
        final Container c5 = open("Player 3", () -> RangeSelectorDialog.createOmaha5Dialog(frame, "Player 3", h5, true,
                new JTextField("7hKd2c"), new JTextField("")).showCentered(), "Advanced Range Constructor",
                "Advanced Range Constructor", "Basic Card Selector");
        add(c5, "General", 1);
        // The 5-card dialog has no Basic Range Selector tab, and its second General row gives
        // AA!RRR.
        assertEquals("AA!RRR", cellAt(c5, 0, 0, 0));
        // two aces (6 ways) + 3 of the 45 other cards, no three alike (9 * 4 + 3 trips): 6 * (14190 - 39)
        assertTrue(stats(c5).startsWith(6 * 14151 + "/1906884 hands in range ("));
        click(c5, "OK");
        waitFor(() -> showing("Player 3") == null, "closed");
        assertEquals("(AA!RRR)", h5.getText());
    }

    /** The constructor's combined text is (main):required!excluded and reopens into the same rows. */
    @Test
    public void combinedTextMatchesTheRows()
    {
        // Main items are joined, required items intersect them, and excluded items are removed
        // from them.
        final List main = Arrays.asList("77,KK,22", "(7K,72,K2)!(77,KK,22)");
        final List required = Arrays.asList("xxyy");
        final List excluded = Arrays.asList("AA", "[A,K]ss");
        final String text = RangeParser.format(new ButtonState(main, required, excluded));
        // The expected set is built step by step in that order with the engine: union, then
        // retain, then remove.
        final Set expected = new HashSet(OMAHA.handRange("77,KK,22").hands());
        expected.addAll(OMAHA.handRange("(7K,72,K2)!(77,KK,22)").hands());
        expected.retainAll(OMAHA.handRange("xxyy").hands());
        expected.removeAll(OMAHA.handRange("AA").hands());
        expected.removeAll(OMAHA.handRange("[A,K]ss").hands());
        assertEquals(expected, OMAHA.handRange(text).hands());

        // Parsing the text back must give the same three lists, as returned by getButton,
        // getBusyText and getIdleText in that order.
        final ButtonState back = RangeParser.parse(text);
        assertEquals(Arrays.asList(main, required, excluded), Arrays.asList(back.getButton(), back.getBusyText(), back.getIdleText()));
        // a single main item with a bracketed comma list is written wrapped and reopens whole
        final List single = Arrays.asList("[A,K][A,K]xx");
        assertEquals(single, RangeParser.parse(RangeParser.format(new ButtonState(single, Arrays.asList(), Arrays.asList()))).getButton());
    }
}
