/*
 * Drives the range selector dialog for a text holder through its Layered Grid Selector tab, with
 * Ks7d2c as the board, and reads hand counts, the combined range text and grid cell colours as a
 * user sees them. Helpers find the layer tabs, the selected layer, the stats panel and the value
 * shown after a caption. The parse helper turns shown range text into a HandRange, so tests
 * compare hand sets and weights rather than exact strings. Every dialog is owned by the one frame,
 * and tearDown disposes that frame after each test.
 */
package eldenex.ui.layerdialog;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.*;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import eldenex.hands.HandParser;
import eldenex.hands.HandRange;
import eldenex.poker.HandEntry;
import eldenex.ui.app.TextHolder;
import eldenex.ui.dialogs.DialogDriver;
import eldenex.ui.rangeslider.RangeSlider;
import eldenex.ui.ranges.RangeSelectorDialog;

/** The Hold'em dialog's Layered Grid Selector (board Ks7d2c). */
public class LayerDialogTest
{
    /**
     * The owner of every dialog opened here, created on the event thread as Swing components
     * require.
     */
    private final JFrame frame = edt(JFrame::new);

    @After
    public void tearDown()
    {
        // Disposing a window also disposes the windows it owns, so a dialog left open by a failed
        // test does not leak into the next one.
        run(frame::dispose);
    }

    private JDialog open(final TextHolder h)
    {
        // The Ks7d2c field is what the dialog later reports under Board/Dead cards, as
        // layersWithWeights checks.
        final JDialog d = DialogDriver.open(() -> RangeSelectorDialog.createGenericDialog(frame, "Player 1", h, "Generic",
                new JTextField("Ks7d2c"), new JTextField("")).showCentered(), "Player 1");
        // Fails early if the selector tabs change title or order, before any test reads the layer
        // tab.
        assertEquals(Arrays.asList("Layered Grid Selector", "Basic Card Selector", "Basic Grid Selector"),
                titles(DialogDriver.tabs(d, "Layered Grid Selector")));
        return d;
    }

    private static JTabbedPane layers(final JDialog d)
    {
        // The layer tabs are told apart from the selector tabs by a first title that starts with
        // "Layer ".
        return edt(() -> find(d, JTabbedPane.class, t -> t.getTabCount() > 0 && t.getTitleAt(0).startsWith("Layer ")));
    }

    private static Container layer(final JDialog d)
    {
        // Tests act only on the selected layer, which after New Layer is the newly added one.
        return edt(() -> (Container) layers(d).getSelectedComponent());
    }

    /** The Combined Range Stats panel. */
    private static Container stats(final JDialog d)
    {
        // The parent of the caption label serves as the stats panel, so a caption lookup there is
        // not confused with the layer's own Hand Count.
        return edt(() -> find(d, JLabel.class, l -> "Combined Range Stats".equals(l.getText())).getParent());
    }

    /** The label or text area shown for this caption. */
    private static String text(final Container c, final String caption)
    {
        // after() gives the component that follows the caption; a label is read directly, anything
        // else is searched for its first text area.
        final Component v = after(c, caption);
        return edt(() -> v instanceof JLabel ? ((JLabel) v).getText() : find((Container) v, JTextArea.class, x -> true).getText());
    }

    private static HandRange parse(final String text)
    {
        // The parser returns one result per input string; only the first is used and cast, so text
        // that is not a range fails the cast.
        return (HandRange) HandParser.INSTANCE.parse(new String[]{text}).get(0);
    }

    private static List<JPanel> greenCells(final JDialog d)
    {
        // Selected grid cells are recognised only by their green background, and only within the
        // selected layer.
        return edt(() -> findAll(layer(d), JPanel.class, p -> Color.GREEN.equals(p.getBackground())));
    }

    /** A second layer (any ace, weight 50) gives (…)@100,(…)@50, which reopens as two layers. */
    @Test
    public void layersWithWeights()
    {
        // AA-JJ is 4 pairs * 6 = 24 combos and AxKx adds the 4 suited AK, giving 28; Ks blocks 3
        // KK and 1 AK, leaving 24.
        final TextHolder h = holder("AA-JJ,AxKx");
        final JDialog d = open(h);
        assertEquals("Ks7d2c", text(d, "Board/Dead cards:"));
        assertEquals(Arrays.asList("Layer 1"), titles(layers(d)));
        assertEquals("24 (28 before board/dead cards)", text(stats(d), "Hand Count:"));
        // A single layer cannot be deleted.
        assertFalse(edt(button(d, "Delete Layer")::isEnabled));

        click(d, "New Layer");
        assertEquals(Arrays.asList("Layer 1", "Layer 2"), titles(layers(d)));
        assertTrue(edt(button(d, "Delete Layer")::isEnabled));
        // The layer's preset list is the only combo with more than 20 items.
        run(() -> find(layer(d), JComboBox.class, c -> c.getItemCount() > 20).setSelectedItem("any ace"));
        click(layer(d), "Select");
        run(() -> find(layer(d), JSlider.class, s -> true).setValue(50));
        // any ace: AA 6 + 12 suited * 4 + 12 off-suit * 12 = 198; Ks, 7d and 2c block 3 * 4 of them.
        assertEquals("186 hands (198 hands before board/dead cards)", text(layer(d), "Hand Count:"));
        final String combined = text(stats(d), "Combined Range:");
        assertTrue(combined, combined.matches("\\(.+\\)@100,\\(.+\\)@50"));
        final HandRange r = parse(combined);
        assertEquals(216, r.handCount());
        // AcAd lies in both layers and reports 100; Ac2d lies only in the second layer and reports
        // 50.
        assertEquals(100, r.weightOf(parse("AcAd").iterator().next()).get());
        assertEquals(50, r.weightOf(parse("Ac2d").iterator().next()).get());
        // AA-JJ 24 + A2-AK 12 * 16 = 216; blocked: KsK 3, AKs 4, A7d 4, A2c 4.
        assertEquals("201 (216 before board/dead cards)", text(stats(d), "Hand Count:"));
        // OK writes the combined range text back into the holder.
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "closed");
        assertEquals(combined, h.getText());

        final JDialog again = open(h);
        // Reopening splits the weighted text back into one layer per weight.
        assertEquals(2, (int) edt(layers(again)::getTabCount));
        final HandRange reopened = parse(text(stats(again), "Combined Range:"));
        // Hands and weights are compared, not strings, because the reopened text need not list
        // hands in the same order.
        assertEquals(r.hands(), reopened.hands());
        for (HandEntry e : r) {
            assertEquals(e.toString(), r.weightOf(e).get(), reopened.weightOf(e).get());
        }
        // Cancel leaves the holder text as OK last wrote it.
        click(again, "Cancel");
        waitFor(() -> !again.isShowing(), "closed");
        assertEquals(combined, h.getText());
    }

    /** Unparsable field text opens one blank layer. */
    @Test
    public void unparsableTextGivesOneBlankLayer()
    {
        // "zzz" is not a range, so the dialog falls back to an empty layer.
        final JDialog d = open(holder("zzz"));
        assertEquals(Arrays.asList("Layer 1"), titles(layers(d)));
        assertEquals("", text(layer(d), "Layer Range:"));
        assertTrue(greenCells(d).isEmpty());
        click(d, "Cancel");
    }

    /** The percent slider's top range holds the best hands; the layer text parses to the cells shown, suits applied. */
    @Test
    public void percentSliderAndSuitsMatchTheGrid()
    {
        final JDialog d = open(holder(""));
        final RangeSlider slider = edt(() -> find(layer(d), RangeSlider.class, s -> true));
        run(() -> slider.setUpperValue(15));
        assertEquals("top 15%", edt(() -> find(layer(d), JLabel.class, l -> l.getText().startsWith("top")).getText()));
        final Set<HandEntry> shown = new HashSet<HandEntry>();
        for (JPanel cell : greenCells(d)) {
            shown.addAll(parse(edt(((JLabel) cell.getComponent(0))::getText)).hands());
        }
        // containsAll rather than equals: grid cells select whole hand classes, so the shown set
        // may hold more than the 15% range.
        assertTrue(shown.containsAll(parse("15%").hands()));
        assertEquals(shown, parse(text(layer(d), "Layer Range:")).hands());

        // First suit ♠, second ♥: one combo per pair or off-suit cell, none for suited cells.
        run(() -> ((JComboBox) after(layer(d), "First Suit:")).setSelectedIndex(1));
        run(() -> ((JComboBox) after(layer(d), "Second Suit:")).setSelectedIndex(2));
        // Cells whose label has the .x.x form are skipped, and every other cell should add exactly
        // one combo, so the count must match the parsed hand count.
        final int unsuited = (int) greenCells(d).stream()
                .filter(p -> !edt(((JLabel) p.getComponent(0))::getText).matches(".x.x")).count();
        final HandRange suited = parse(text(layer(d), "Layer Range:"));
        assertEquals(unsuited, suited.handCount());
        for (HandEntry e : suited) {
            // Each combo must use both chosen suits, s and h.
            assertTrue(e.toString(), e.toString().contains("s") && e.toString().contains("h"));
        }
        click(d, "Cancel");
    }
}
