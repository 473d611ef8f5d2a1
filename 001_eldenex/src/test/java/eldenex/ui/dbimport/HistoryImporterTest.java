/*
 * Drives the hand-history importer against a test database. The import window is created on the
 * event thread through a FutureTask, and the test polls for its connection dialog, fills it in and
 * submits it. It then checks the saved preferences, sorts the loaded hands table and sends one
 * hand to a callback whose EquityData is verified. A second test checks port validation, and two
 * helpers read a table row and search a component tree.
 */
package eldenex.ui.dbimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import eldenex.data.DbConnectionSettings;
import eldenex.data.PgHistoryLoader;
import eldenex.data.TrackerDb;
import eldenex.engine.equity.EquityData;
import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;

/** The hand-history importer against the test tracker database; needs a display (xvfb-run). */
public class HistoryImporterTest
{
    @Test(timeout = 60000)
    public void importsTaggedHandsAndSendsOneToTheMainWindow() throws Exception
    {
        // The test database settings supply the port typed into the form.
        DbConnectionSettings db = TrackerDb.settings();
        List<EquityData> sent = new ArrayList<EquityData>();
        // The callback records each EquityData the window sends, so the test can check what
        // reached the main window.
        FutureTask<AppFrame> open = new FutureTask<AppFrame>(() -> HistoryImporter.createWindow(null, sent::add));
        SwingUtilities.invokeLater(open);
        DbImportDialog dialog = null;
        // The dialog is sought among all showing windows every 100 ms from the test thread,
        // bounded only by the test timeout.
        while (dialog == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof DbImportDialog && w.isShowing()) {
                    dialog = (DbImportDialog) w;
                }
            }
        }
        DbImportDialog form = dialog;
        SwingUtilities.invokeAndWait(() -> {
            form.dbHostField.setText("127.0.0.1");
            form.dbPortField.setText(String.valueOf(db.getPort()));
            form.dbNameField.setText("tracker");
            form.dbUserField.setText("postgres");
            form.dbPasswordField.setText("secret");
            form.saveConnectionCheck.setSelected(true);
            // The start date is cleared before the tags are loaded. The combo then offers five
            // entries with the catch-all selected, and the default button submits the form.
            form.startDate.setDate(null);
            form.loadTags(false);
            assertEquals(5, form.tagCombo.getItemCount());
            assertEquals("Any/All Tags", form.tagCombo.getSelectedItem());
            form.getRootPane().getDefaultButton().doClick();
        });
        // The frame is only available once the FutureTask completes, which is awaited for at most
        // 30 s.
        AppFrame frame = open.get(30, TimeUnit.SECONDS);
        // the connection details are saved, the password is not
        assertEquals("127.0.0.1", UiHelper.prefs().get("TrackerDBHost", null));
        assertEquals("", UiHelper.prefs().get("TrackerDBPass", null));

        SwingUtilities.invokeAndWait(() -> {
            frame.restoreSize();
            JTable table = find(frame, JTable.class, null);
            assertEquals(4, table.getRowCount());
            JTableHeader header = table.getTableHeader();
            Rectangle pot = header.getHeaderRect(5);
            // Two clicks on the header of column 5 sort that column. Afterwards 12.50 is in the
            // first of the four rows and 150.25 in the last.
            for (int i = 0; i < 2; i++) {
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, pot.x + 5, pot.y + 5, 1,
                        false));
            }
            assertEquals(Arrays.asList("2025-03-01 20:15", "Aludra", "$0.50/$1", "Ks7d2c4h9s", "Hero, Villain1, fish",
                    "12.50"), Arrays.asList(row(table, 0)));
            assertEquals("150.25", table.getValueAt(3, 5));
            table.setRowSelectionInterval(0, 0);
            // The selected first row goes to the callback, and Close disposes the frame.
            find(frame, AbstractButton.class, "Send to Main Window").doClick();
            find(frame, AbstractButton.class, "Close").doClick();
        });
        assertFalse(frame.isDisplayable());
        assertEquals(1, sent.size());
        EquityData data = sent.get(0);
        assertEquals("holdem", data.getGame().getCode());
        assertEquals(Arrays.asList("Hero", "Villain1"), data.getHands());
        assertEquals("AsKd", data.getRange("Hero"));
        assertEquals("QhQc", data.getRange("Villain1"));
        assertEquals("Ks7d2c4h9s", data.getBoard());
    }

    @Test
    public void portMustBeANumber() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // Only buildConnectionSettings is exercised; the dialog is never shown and is disposed
            // on the event thread.
            DbImportDialog dialog = new DbImportDialog(null, new PgHistoryLoader(), "Tracker", "dbpass", true);
            dialog.dbPortField.setText("abc");
            try {
                dialog.buildConnectionSettings();
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals("DB port must be a number", e.getMessage());
            }
            dialog.dispose();
        });
    }

    /**
     * Reads through the view's getValueAt, so the row reflects the table's current sort order.
     */
    private static Object[] row(JTable table, int row)
    {
        Object[] values = new Object[table.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = table.getValueAt(row, i);
        }
        return values;
    }

    /**
     * Depth-first search for the first component of the type. When text is given, the match is
     * cast to a button and must carry that exact label, so text may only be passed for button
     * types. Returns null when nothing matches.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, String text)
    {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
