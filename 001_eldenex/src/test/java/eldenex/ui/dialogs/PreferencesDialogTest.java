/*
 * Tests the save rules of PreferencesDialog against the real user Preferences and the shared
 * EquityEngine and LicenseManager singletons, so tearDown removes every key written and restores
 * the license and the thread count. Each test builds a fresh RuntimeConfig through show, edits the
 * dialog's exposed controls on the event thread, closes the dialog one way or another, then checks
 * prefs, the config and the engine. The macro test writes a CSV into a temporary folder, switches
 * licenses to enable Select File, and drives the file chooser.
 */
package eldenex.ui.dialogs;

import static eldenex.ui.dialogs.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldenex.core.macro.PanelFactory;
import eldenex.engine.equity.EquityEngine;
import eldenex.license.License;
import eldenex.poker.GameRegistry;
import eldenex.ui.UiHelper;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.license.LicenseManager;

/** The save rules: OK stores and applies; Cancel, Escape and the close box keep all; Select File needs F. */
public class PreferencesDialogTest
{
    /**
     * Each RuntimeConfig setting is stored under this prefix followed by its own key name.
     */
    private static final String KEY = "RuntimeConfigRegistry:";
    /**
     * The engine's thread count is reset to this after each test, and a cancelled dialog must
     * leave the config at it.
     */
    private static final int CPUS = Runtime.getRuntime().availableProcessors();

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private final JFrame frame = edt(JFrame::new);
    /**
     * show assigns this, so a test can check what the dialog applied to the config it was given.
     */
    private RuntimeConfig cfg;

    @After
    public void tearDown()
    {
        run(frame::dispose);
        final Preferences prefs = UiHelper.prefs();
        // Removing these keys gives the next test default values; the -1 check in the cancel test
        // depends on it.
        for (String key : new String[] {"maxTrialsSet", "maxTrials", "maxSecondsSet", "maxSeconds", "threadCount", "storedRuns"}) {
            prefs.remove(KEY + key);
        }
        prefs.remove("UserMacroFileLocation");
        LicenseManager.instance.setLicense(null);
        EquityEngine.INSTANCE.setThreadCount(CPUS);
    }

    private PreferencesDialog show()
    {
        cfg = new RuntimeConfig();
        // open returns a JDialog, so the cast reaches the controls that PreferencesDialog exposes.
        return (PreferencesDialog) open(() -> new PreferencesDialog(frame, cfg).showCentered(), "Preferences");
    }

    @Test
    public void okStoresWhatTheDialogShowsAndAppliesThreadsAtOnce() throws Exception
    {
        final PreferencesDialog d = show();
        final JFormattedTextField trials = ((JSpinner.DefaultEditor) d.trialsSpinner.getEditor()).getTextField();
        run(() -> {
            // commitEdit must throw ParseException because 0 is below the minimum of 1; if it
            // returns, fail ends the test.
            trials.setText("0");
            try {
                trials.commitEdit();
                fail("0 trials accepted");
            } catch (ParseException e) {
                // the minimum is 1: the value stays
            }
            d.trialsCheckBox.setSelected(false);
            d.secondsSpinner.setValue(30);
            d.threadSlider.setValue(1);
            d.storedRunsSlider.setValue(21);
        });
        // The rejected edit left the spinner at its default of 600000.
        assertEquals(600000, (int) edt(d.trialsSpinner::getValue));
        run(() -> d.trialsSpinner.setValue(250000));
        click(d, "OK");
        waitFor(() -> !d.isShowing(), "Preferences to close");
        final Preferences prefs = UiHelper.prefs();
        // The default here is true, so reading false proves the unchecked box was stored.
        assertFalse(prefs.getBoolean(KEY + "maxTrialsSet", true));
        assertEquals(250000, prefs.getInt(KEY + "maxTrials", 0));
        assertEquals(30, prefs.getInt(KEY + "maxSeconds", 0));
        assertEquals(1, prefs.getInt(KEY + "threadCount", 0));
        assertEquals(21, prefs.getInt(KEY + "storedRuns", 0));
        // With the trials box unchecked, the effective limit is Integer.MAX_VALUE even though
        // 250000 is stored.
        assertEquals(Integer.MAX_VALUE, cfg.getEffectiveMaxTrials());
        // OK also pushes the thread count straight into the shared engine.
        assertEquals(1, EquityEngine.INSTANCE.getThreadCount());
    }

    @Test
    public void cancelEscapeAndTheCloseBoxKeepEverything()
    {
        final Consumer<PreferencesDialog> cancel = d -> click(d, "Cancel");
        // Escape runs through the content pane's key binding, and the close box through a
        // dispatched WINDOW_CLOSING event.
        final Consumer<PreferencesDialog> escape = d -> run(() -> ((JComponent) d.getContentPane())
                .getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null));
        final Consumer<PreferencesDialog> closeBox = d -> run(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        for (Consumer<PreferencesDialog> way : Arrays.asList(cancel, escape, closeBox)) {
            // Each way gets a fresh dialog and config, so each assertion sees only that closing.
            final PreferencesDialog d = show();
            run(() -> {
                d.trialsSpinner.setValue(5);
                d.threadSlider.setValue(1);
            });
            way.accept(d);
            waitFor(() -> !d.isShowing(), "Preferences to close");
            assertEquals(600000, cfg.getMaxTrials());
            assertEquals(CPUS, cfg.getThreadCount());
            // The default of -1 comes back only when nothing was written under the key.
            assertEquals(-1, UiHelper.prefs().getInt(KEY + "maxTrials", -1));
        }
    }

    @Test
    public void selectFileNeedsFullAccessThenStoresTheFileAndReloadsMacros() throws Exception
    {
        // Under this license the Select File button starts disabled.
        LicenseManager.instance.setLicense(License.parse("licensee=Tester,product=SampleCo Analyzer basic"));
        PreferencesDialog d = show();
        assertFalse(edt(() -> button(d, "Select File").isEnabled()));
        // The dialog is rebuilt after the license swap, because the button's state is checked on a
        // newly built dialog.
        run(d::dispose);
        LicenseManager.instance.setLicense(License.parse("licensee=Tester,product=SampleCo Analyzer Pro"));
        final File csv = tmp.newFile("macros.csv");
        try (FileWriter w = new FileWriter(csv)) {
            // One header row and one macro; expandsTo is quoted because its value contains a
            // comma.
            w.write("macro,expandsTo,description,isAllGames,games\nMYRANGE,\"QQ+,AK\",,yes,\n");
        }
        final PreferencesDialog pro = show();
        assertTrue(edt(() -> button(pro, "Select File").isEnabled()));
        // The chooser is modal, so open posts the doClick and waits for the chooser by its title.
        final JDialog chooser = open(button(pro, "Select File")::doClick, "Choose location for saved macros");
        final JFileChooser fc = edt(() -> find(chooser, JFileChooser.class, c -> true));
        assertEquals("oddsOracleMacros.csv", edt(() -> fc.getSelectedFile().getName()));
        run(() -> {
            fc.setSelectedFile(csv);
            // approveSelection closes the chooser; the dialog then stores the path and reloads the
            // macros.
            fc.approveSelection();
        });
        // The label is updated on the event thread after the chooser returns, so the test waits
        // for it instead of reading it once.
        waitFor(() -> csv.getPath().equals(pro.macrosFileLabel.getText()), "the label to show the file");
        assertEquals(csv.getPath(), UiHelper.prefs().get("UserMacroFileLocation", null));
        boolean loaded = false;
        // getMacros yields plain objects that are cast to PanelFactory; loaded stays true once any
        // name matches.
        for (Object m : GameRegistry.INSTANCE.getMacros()) {
            loaded |= "MYRANGE".equals(((PanelFactory) m).getName());
        }
        // The user macros are cleared before the assertion, so a failure still leaves none in the
        // shared registry.
        GameRegistry.INSTANCE.setUserMacros(new ArrayList());
        assertTrue(loaded);
        run(pro::dispose);
    }
}
