/*
 * Drives the main window's menus through the dialog helpers and checks what each menu job shows or
 * changes. start installs a licence, then on the Swing thread builds the frame, its menus and
 * their licence gates, and stores the frame and config in fields the helpers read. item finds a
 * menu entry, and answer clicks it and reads the message box it opens. tearDown undoes shared
 * state, the licence singleton, one preference and the proxy properties, because every test in the
 * JVM shares them. The Exit test starts a second JVM whose entry point is main.
 */
package eldenex.ui.main;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import eldenex.license.License;
import eldenex.ui.UiHelper;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.license.LicenseGatedComponents;
import eldenex.ui.license.LicenseManager;

/** The menus of the main window, behind the gate (MP). */
public class MenuJobsTest
{
    /**
     * A full licence with no expiry fields; aboutShowsVersionAndLicence appends expiry fields to
     * it.
     */
    private static final String PRO = "licensee=Tester,product=SampleCo Analyzer Pro";
    /**
     * Preference key for the questions/answers log directory; tearDown removes it so the directory
     * that questionLogOpensTheNewestIndex sets does not leak into later tests.
     */
    private static final String LOG_PREF = "SavedQuestionsAnswersDirectoryPref";
    /**
     * The same text is expected both for an unparsable version reply and for a refused connection.
     */
    private static final String NO_CONNECTION = "Could not connect to vendor.example to check for updates";

    /**
     * Gives each test fresh folders, deleted after it: the log tree and the child JVM's preference
     * root.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are set by start inside the Swing-thread task and read later by helpers and
     * assertions; frame stays null in a test that never calls start, hence the check in tearDown.
     */
    private JFrame frame;
    private RuntimeConfig cfg;

    /** MP with its menus under this licence, as MainLauncher builds them. */
    private void start(final String licence)
    {
        // The licence goes in before the menus are built, so disableIfUnlicensed in the task below
        // sees it.
        LicenseManager.instance.setLicense(License.parse(licence));
        run(() -> {
            frame = new JFrame("Example Software Odds Oracle");
            cfg = new RuntimeConfig();
            final MainPanel mp = new MainPanel(frame, cfg);
            final LicenseGatedComponents gates = new LicenseGatedComponents();
            // Every object createMenus returns is cast to JComponent and put under the gates;
            // anything of another type would throw here.
            for (Object item : new MenuBuilder(frame, mp.getPresenter(), new JMenuBar(), cfg, gates).createMenus()) {
                gates.register((JComponent) item);
            }
            // Runs only after all items are registered, so it gates every menu item at once.
            gates.disableIfUnlicensed();
            frame.setContentPane(mp.getPanel());
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown()
    {
        // Tests that never call start have no frame to dispose.
        if (frame != null) {
            run(frame::dispose);
        }
        // LicenseManager.instance is a singleton that outlives the test, so the licence is
        // cleared.
        LicenseManager.instance.setLicense(null);
        UiHelper.prefs().remove(LOG_PREF);
        // checkForUpdatesAgainstAStandIn sets these process-wide properties; clearing them keeps
        // later HTTP calls direct.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The item of this menu, or null. */
    private JMenuItem item(final String menu, final String text)
    {
        return edt(() -> {
            // Scans every top-level menu of the bar, in order, on the Swing thread.
            for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
                final JMenu jm = frame.getJMenuBar().getMenu(m);
                // The menu title check sits in the loop condition, so items are only looked at in
                // menus whose text matches.
                for (int i = 0; jm.getText().equals(menu) && i < jm.getItemCount(); i++) {
                    // JMenu.getItem returns null for entries that are not menu items, such as
                    // separators, so those are skipped.
                    if (jm.getItem(i) != null && text.equals(jm.getItem(i).getText())) {
                        return jm.getItem(i);
                    }
                }
            }
            // Null means the item does not exist, which tests use to check that an item is absent.
            return null;
        });
    }

    /** Chooses the item and returns the text of the box with this title (closing it). */
    private String answer(final String menu, final String text, final String title)
    {
        // open runs the click and waits for a dialog with this title; item must not return null
        // here, or the method reference throws.
        final JDialog box = open(item(menu, text)::doClick, title);
        // The option pane's message is an Object, so String.valueOf turns it into the text that is
        // compared.
        final String shown = String.valueOf(edt(() -> find(box, JOptionPane.class, p -> true).getMessage()));
        // Each call disposes its box, so the same item can be chosen again within one test.
        run(box::dispose);
        return shown;
    }

    private static boolean canBrowse()
    {
        // True only where java.awt.Desktop can open a browser; tests that expect the program to
        // show a URL in a message box are skipped on such machines.
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    /** The text field beside the button "Player n". */
    private JTextField player(final int n)
    {
        return edt(() -> {
            // The field is taken to be the component right after the button in the same parent;
            // the loop finds the button's index there.
            final Component b = button(frame, "Player " + n);
            int i = 0;
            while (b.getParent().getComponent(i) != b) {
                i++;
            }
            return (JTextField) b.getParent().getComponent(i + 1);
        });
    }

    /** Gives the field the keyboard focus, waiting for it. */
    private static void focus(final JTextField field)
    {
        // Edit menu jobs act on the focused field, so each focus request is followed by a wait
        // until the field really owns focus.
        run(field::requestFocusInWindow);
        waitFor(field::isFocusOwner, "focus in the field");
    }

    @Test
    public void licenseFromHelpRefusesABogusKey()
    {
        // A basic, not Pro, licence, so the gated PQL Interpreter item starts disabled.
        start("licensee=Tester,product=SampleCo Analyzer basic");
        final JMenuItem pql = item("Tools", "PQL Interpreter...");
        assertFalse(edt(pql::isEnabled));
        final JDialog d = open(item("Help", "License...")::doClick, "Get/Activate your License");
        run(() -> find(d, JTextArea.class, a -> true).setText("abc"));
        // "abc" is not a valid key, so activation fails, the error text is taken, and the dialog
        // must stay open.
        click(d, "Activate License");
        assertEquals("License invalid or expired - please try again", takeError());
        assertTrue(edt(d::isShowing));
        click(d, "Cancel");
        // Cancel here only closes the dialog: the frame stays up and the licence and gating are
        // unchanged.
        waitFor(() -> !d.isShowing(), "the licence dialog to close");
        assertTrue(edt(frame::isShowing));
        assertFalse(LicenseManager.instance.isFullAccess());
        assertFalse(edt(pql::isEnabled));
    }

    @Test
    public void preferencesEditTheWindowsSettings()
    {
        start(PRO);
        final JDialog d = open(item("File", "Preferences...")::doClick, "Preferences");
        // The spinner is found as the one whose value equals the current maxTrials, and OK must
        // copy the new value into cfg.
        run(() -> find(d, JSpinner.class, s -> s.getValue().equals(cfg.getMaxTrials())).setValue(100000));
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "Preferences to close");
        assertEquals(100000, cfg.getMaxTrials());
        // The key the config saved under is removed so the value does not carry over into later
        // tests.
        UiHelper.prefs().remove("RuntimeConfigRegistry:maxTrials");
    }

    /** This test runs in a process of its own, whose main is below. */
    @Test
    public void exitEndsTheProgramWithZero() throws Exception
    {
        // A new JVM with the same class path runs main below; its user preferences are pointed at
        // a temporary folder, and its stderr is merged into the stdout that is read.
        final Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.util.prefs.userRoot=" + tmp.newFolder().getPath(), "-cp", System.getProperty("java.class.path"),
                MenuJobsTest.class.getName()).redirectErrorStream(true).start();
        // After 60 seconds the child is killed, and the assertion below then fails with its
        // output.
        final boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        if (!ended) {
            p.destroyForcibly();
        }
        final String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The marker proves the menus were built before Exit was chosen, so an early crash cannot
        // pass.
        assertTrue(out, ended && out.contains("menus shown"));
        // Exit 0 can only come from the Exit item: if the click returns, main goes on to exit with
        // 2.
        assertEquals(out, 0, p.exitValue());
    }

    public static void main(final String[] args)
    {
        final MenuJobsTest t = new MenuJobsTest();
        // Builds the window with the Pro licence, as a test would, then prints the marker the
        // parent looks for.
        t.start(PRO);
        System.out.println("menus shown");
        run(t.item("File", "Exit")::doClick);
        // Reached only if choosing Exit did not end the process; the code 2 makes the parent's
        // test fail.
        System.exit(2);
    }

    @Test
    public void copyPasteAndCutActOnTheFocusedField()
    {
        start(PRO);
        final JTextField p1 = player(1);
        final JTextField p2 = player(2);
        run(() -> {
            p1.setText("AKs");
            p1.selectAll();
        });
        // Copy works on p1's selected text, which it puts on the clipboard.
        focus(p1);
        run(item("Edit", "Copy")::doClick);
        focus(p2);
        // Paste goes into the field that owns focus at that moment, p2, not into p1.
        run(item("Edit", "Paste")::doClick);
        assertEquals("AKs", edt(p2::getText));
        run(p2::selectAll);
        // Cut empties p2, and p1 must keep its text, which shows the job touched only the focused
        // field.
        run(item("Edit", "Cut")::doClick);
        assertEquals("", edt(p2::getText));
        assertEquals("AKs", edt(p1::getText));
    }

    @Test
    public void questionLogOpensTheNewestIndex() throws IOException
    {
        // Skipped where a browser could open, since the test reads the URL from the message box.
        Assume.assumeFalse(canBrowse());
        start(PRO);
        // With no log directory preference the job tells the user to choose one.
        assertEquals("You do not have logging enabled. You may choose a logging directory in Preferences.",
                answer("Tools", "Questions/Answers Log", "Message"));
        final File root = tmp.newFolder("qa-log");
        UiHelper.prefs().put(LOG_PREF, root.getPath());
        // A directory without the results tree yields the "not found" message.
        assertEquals("No logged questions/answers could be found", answer("Tools", "Questions/Answers Log", "Message"));
        final File results = new File(root, "odds_oracle_results");
        final File newest = new File(results, "2026/Dec/17");
        // The newer year gets a day and month level, the older one only a month level.
        assertTrue(newest.mkdirs() && new File(results, "2025/Jan").mkdirs());
        // An index.html at each level, including the results root, so choosing any of them would
        // still give a valid page.
        for (String dir : new String[] {"", "2026", "2026/Dec", "2026/Dec/17", "2025"}) {
            assertTrue(new File(results, dir + "/index.html").createNewFile());
        }
        // Makes the older year folder one day (86400000 ms) older than the newer one by
        // modification time.
        assertTrue(new File(results, "2025").setLastModified(new File(results, "2026").lastModified() - 86400000L));
        // The job must name the index at the deepest level of the newer branch.
        assertEquals("The online documentation can be found at " + new File(newest, "index.html").toURI().toURL(),
                answer("Tools", "Questions/Answers Log", "Message"));
    }

    @Test
    public void onlineDocumentationShowsItsUrlWithoutABrowser()
    {
        Assume.assumeFalse(canBrowse());
        start(PRO);
        // With the Pro licence and no expiry fields the Help menu has no License... item.
        assertNull(item("Help", "License..."));
        assertEquals("The online documentation can be found at http://vendor.example/oracle_help/main",
                answer("Help", "Online Documentation", "Message"));
    }

    @Test
    public void checkForUpdatesAgainstAStandIn() throws IOException
    {
        start(PRO);
        // Mutable cells shared with the server's handler thread: index 0 is the version to serve,
        // index 1 records the Host header it received.
        final String[] served = {"2.4", ""};
        // Port 0 lets the system pick a free loopback port, which is read back below for the proxy
        // port.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/odds_oracle/latest_version", x -> {
            served[1] = x.getRequestHeaders().getFirst("Host");
            // The version is the first line of the body; the second line is there to check that
            // only the first is used.
            final byte[] body = (served[0] + "\nignored\n").getBytes(StandardCharsets.UTF_8);
            // Content length is the body's exact byte count, and closing the exchange ends the
            // response.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The fixed URL reaches the stand-in through the JVM's standard HTTP proxy settings.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Any plain HTTP request of the JVM now goes to this server, whatever host its URL names.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // 2.4 is newer than the version the app reports, so it offers the update; About in
            // this file expects "Version 2.3".
            assertEquals("A newer version of the Odds Oracle is available at vendor.example",
                    answer("Help", "Check for Updates", "Message"));
            // The Host header proves the request was meant for the update server's host and only
            // reached this server through the proxy.
            assertEquals("vendor.example", served[1]);
            served[0] = "2.3";
            // An equal version counts as up to date.
            assertEquals("Your version is up to date", answer("Help", "Check for Updates", "Message"));
            served[0] = "abc";
            // A version that does not parse gives the same error box as a failed connection.
            assertEquals(NO_CONNECTION, answer("Help", "Check for Updates", "Error"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
        // Binding to a free port and closing it at once gives a port with no listener, so the next
        // request is refused.
        final ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        assertEquals(NO_CONNECTION, answer("Help", "Check for Updates", "Error"));
    }

    @Test
    public void contactSupportNamesTheAddress()
    {
        start(PRO);
        final JDialog d = open(item("Help", "Contact Support...")::doClick, "Contact Support");
        // The dialog must contain a label that shows the support email address.
        assertNotNull(edt(() -> find(d, JLabel.class, l -> l.getText().contains("support@vendor.example"))));
        click(d, "Close");
        waitFor(() -> !d.isShowing(), "Contact Support to close");
    }

    @Test
    public void aboutShowsVersionAndLicence()
    {
        // The expiry fields are what make the License... item appear in Help, as checked below.
        start(PRO + ",expirationYear=2099,expirationMonth=3,expirationDay=5");
        assertNotNull(item("Help", "License..."));
        final JDialog d = open(item("Help", "About")::doClick, "About");
        final String text = edt(() -> find(d, JLabel.class, l -> l.getText().contains("Version")).getText());
        // All three parts, the version, the licensee and the expiry date built from the licence
        // fields, must be in one label.
        assertTrue(text, text.contains("Version 2.3") && text.contains("Licensed to Tester") && text.contains("expires 2099-3-5"));
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "About to close");
    }
}
