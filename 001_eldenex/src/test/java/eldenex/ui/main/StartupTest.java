/*
 * Checks the program's start through MainLauncher.launch, with other threads acting as the user in
 * the dialogs the launch shows. Without a licence the path runs from the EULA to the licence
 * dialog, whose Cancel ends the process, so that case runs in a second JVM through main and the
 * parent reads its printed markers and exit code. With a licence set in memory, launch runs on its
 * own thread while the test answers the EULA, welcome and log dialogs and then checks the main
 * frame. tearDown disposes all frames and removes the preferences these steps save.
 */
package eldenex.ui.main;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldenex.license.License;
import eldenex.ui.UiHelper;
import eldenex.ui.license.LicenseManager;

/** The program's start, with and without a licence. */
public class StartupTest
{
    /**
     * Preference keys the start writes (the EULA and welcome answers and the log question);
     * tearDown removes them so each start shows those dialogs again.
     */
    private static final String[] PREFS = {"eula 2.3", "welcomek2.3", "RequestedLogSMLocationPref"};

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown()
    {
        // Frame.getFrames includes the frame and owners the launcher created, not only ones the
        // test made.
        for (Frame f : Frame.getFrames()) {
            run(f::dispose);
        }
        LicenseManager.instance.setLicense(null);
        java.util.Arrays.stream(PREFS).forEach(UiHelper.prefs()::remove);
    }

    /** Without a licence the start ends in the licence dialog, whose Cancel exits: a process of its own, main below. */
    @Test
    public void unlicensedStartRefusesABogusKeyAndExitsOnCancel() throws Exception
    {
        // Runs main below in a new JVM with its own temporary user preference root, so no saved
        // EULA answer can skip a dialog.
        final Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.util.prefs.userRoot=" + tmp.newFolder().getPath(), "-cp", System.getProperty("java.class.path"),
                StartupTest.class.getName()).redirectErrorStream(true).start();
        // After 90 seconds the child is killed, and its output then appears in the failure
        // message.
        final boolean ended = p.waitFor(90, TimeUnit.SECONDS);
        if (!ended) {
            p.destroyForcibly();
        }
        final String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The three indexes must rise in order: the EULA, then the licence dialog, then the
        // printed error after the bogus key.
        final int eula = out.indexOf("EULA shown");
        final int licence = out.indexOf("licence dialog shown");
        assertTrue(out, ended && eula >= 0 && licence > eula
                && out.indexOf("License invalid or expired - please try again") > licence);
        // Exit code 0 comes from the licence dialog's Cancel; if launch returned instead, main
        // would exit with 2.
        assertEquals(out, 0, p.exitValue());
    }

    public static void main(final String[] args)
    {
        // This thread plays the user while launch runs on the main thread; each open with an empty
        // action only waits for the dialog the launcher itself opens.
        final Thread user = new Thread(() -> {
            final JDialog eula = open(() -> { }, "EULA");
            System.out.println("EULA shown");
            click(eula, "OK");
            final JDialog licence = open(() -> { }, "Get/Activate your License");
            System.out.println("licence dialog shown");
            // Of the text areas in the licence dialog, only an editable one takes the key.
            run(() -> find(licence, JTextArea.class, a -> a.isEditable()).setText("abc"));
            click(licence, "Activate License");
            // Prints the error the failed activation produced, so the parent can check its text
            // and where it comes in the output.
            System.out.println(takeError());
            click(licence, "Cancel");
        });
        // A daemon thread does not keep the JVM alive on its own.
        user.setDaemon(true);
        user.start();
        MainLauncher.launch();
        // Reached only if launch returns without the process having ended.
        System.exit(2);
    }

    /** Behind the gate (in-memory licence): EULA, the main frame with its menus, the welcome dialog and the log question. */
    @Test
    public void licensedStartOpensTheMainFrame() throws Exception
    {
        // Sets a Pro licence in memory before launch, so no licence dialog appears.
        LicenseManager.instance.setLicense(License.parse("licensee=Tester,product=SampleCo Analyzer Pro"));
        // Launch runs on its own thread so that the test thread is free to answer the dialogs it
        // shows.
        final Thread start = new Thread(MainLauncher::launch);
        start.start();
        // The dialogs must appear in this order: EULA, then Welcome, then the log question;
        // answering No leaves logging off.
        click(open(() -> { }, "EULA"), "OK");
        click(open(() -> { }, "Welcome"), "OK");
        click(open(() -> { }, "Automatically Log Questions and Answers?"), "No");
        // Waits at most 30 seconds; the frame is then looked up by its title rather than taken
        // from the thread.
        start.join(30000);
        // Accepting the EULA and the welcome stores these flags, and that is what lets a later
        // start skip those dialogs.
        assertTrue(UiHelper.prefs().getBoolean("eula 2.3", false));
        assertTrue(UiHelper.prefs().getBoolean("welcomek2.3", false));
        // Only a showing frame with the main window's title counts; get throws if there is none.
        final JFrame frame = edt(() -> (JFrame) java.util.Arrays.stream(Frame.getFrames())
                .filter(f -> f.isShowing() && "Example Software Odds Oracle".equals(f.getTitle())).findFirst().get());
        final JMenuBar bar = frame.getJMenuBar();
        // The four top menus must appear in this exact order.
        assertEquals("File Edit Tools Help", edt(() -> bar.getMenu(0).getText() + " " + bar.getMenu(1).getText()
                + " " + bar.getMenu(2).getText() + " " + bar.getMenu(3).getText()));
        // The main panel has a Show PQL button, and its Start button begins disabled.
        assertTrue(button(frame, "Show PQL") != null && !button(frame, "Start").isEnabled());
    }
}
