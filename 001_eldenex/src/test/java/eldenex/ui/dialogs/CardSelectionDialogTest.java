/*
 * Tests the card picker by driving it from the test thread through DialogDriver. Each test opens
 * the dialog on a TextHolder, clicks card panels and buttons, then checks which panels are green
 * and what text the holder ends up with. OK writes the selection back to the holder, while Cancel
 * and Escape leave the holder's text as it was. The optional minimum and maximum are checked on
 * OK, and a wrong count raises an error box that the test reads with takeError.
 */
package eldenex.ui.dialogs;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import eldenex.ui.app.TextHolder;

/** The card picker. */
public class CardSelectionDialogTest
{
    /**
     * Built on the event thread, this frame parents every dialog a test opens and is disposed
     * after each test.
     */
    private final JFrame frame = edt(JFrame::new);

    @After
    public void tearDown()
    {
        run(frame::dispose);
    }

    private JDialog show(final TextHolder h, final String title, final Integer min, final Integer max)
    {
        // open posts the construction and showCentered to the event thread, because showing a
        // modal dialog blocks its caller; it then waits for a dialog with this title to appear.
        return open(() -> new CardSelectionDialog(frame, h, title, min, max).showCentered(), title);
    }

    /** The codes of the cards shown green, in grid order. */
    private static String green(final JDialog d)
    {
        final StringBuilder b = new StringBuilder();
        // findAll walks the tree depth first in component order, so the codes come out in grid
        // order whatever order they were clicked in.
        for (CardPanel p : edt(() -> findAll(d, CardPanel.class, p -> Color.GREEN.equals(p.getBackground())))) {
            b.append(p.getCode());
        }
        return b.toString();
    }

    private static void clickCard(final JDialog d, final String code)
    {
        // The first panel with this code gets a MOUSE_CLICKED at (3, 3); if no panel matches,
        // get(0) throws.
        DialogDriver.mouse(edt(() -> findAll(d, CardPanel.class, p -> p.getCode().equals(code)).get(0)),
                MouseEvent.MOUSE_CLICKED, 3, 3, 0);
    }

    /** K♠ 7♦ 2♣ clicked in any order are written spades to clubs, ace to two; Clear, Cancel, Escape. */
    @Test
    public void boardCards()
    {
        final TextHolder h = holder("");
        final JDialog d = show(h, "Board Cards", null, null);
        // With an empty holder, all 52 panels start light gray.
        assertEquals(52, (int) edt(() -> findAll(d, CardPanel.class, p -> Color.LIGHT_GRAY.equals(p.getBackground())).size()));
        for (String code : new String[]{"2c", "Ks", "7d"}) {
            clickCard(d, code);
        }
        // The cards were clicked as 2c, Ks, 7d, but they read back as Ks7d2c, in grid order.
        assertEquals("Ks7d2c", green(d));
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "closed");
        assertEquals("Ks7d2c", h.getText());

        // A holder filled in another order still shows its cards in grid order; its text is only
        // rewritten on OK, so it stays "2c7dKs".
        final TextHolder dead = holder("2c7dKs");
        final JDialog d2 = show(dead, "Dead Cards", null, null);
        assertEquals("Ks7d2c", green(d2));
        click(d2, "Clear");
        assertEquals("", green(d2));
        click(d2, "Cancel");
        waitFor(() -> !d2.isShowing(), "closed");
        final JDialog d3 = show(dead, "Dead Cards", null, null);
        // Escape is fired through the content pane's key binding instead of a real key event.
        run(() -> ((JComponent) d3.getContentPane()).getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
                .actionPerformed(null));
        waitFor(() -> !d3.isShowing(), "closed by Escape");
        assertEquals("2c7dKs", dead.getText());
    }

    /** Stud takes 1-7 cards, 6-card Omaha exactly 6: a wrong count shows an error and keeps the dialog open. */
    @Test
    public void cardCountLimits()
    {
        final TextHolder h = holder("AsKsQsJsTs9s8s7s");
        final JDialog d = show(h, "Player 1", 1, 7);
        click(d, "OK");
        // The holder has 8 cards against a maximum of 7, so OK shows the error and the dialog
        // stays open.
        assertEquals("Expected at most 7 cards but 8 selected", takeError());
        assertTrue(edt(d::isShowing));
        // Clicking a selected card deselects it, which leaves 7 cards and lets OK close the
        // dialog.
        clickCard(d, "As");
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "closed");
        assertEquals("KsQsJsTs9s8s7s", h.getText());

        // Five cards against an exact count of 6 fails the minimum check.
        final JDialog d6 = show(holder("AhKhQhJhTh"), "Player 2", 6, 6);
        click(d6, "OK");
        assertEquals("Expected at least 6 cards but 5 selected", takeError());
        click(d6, "Cancel");
        waitFor(() -> !d6.isShowing(), "closed");
    }
}
