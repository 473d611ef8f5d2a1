/*
 * Starts the application in a fixed order: system look and feel, simulation limits, a sample
 * query, shared syntax and stored macros. The EULA and license checks then run before any main
 * window exists. After that it builds the frame around MainPanel, installs menus through
 * MenuBuilder, lets LicenseGatedComponents disable unlicensed items, restores the saved size and
 * shows the frame. Two one-time prompts follow, each guarded by a preference flag that is set once
 * the prompt has run.
 */
package eldenex.ui.main;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import eldenex.engine.SimulationLimits;
import eldenex.pql.parser.QueryParser;
import eldenex.engine.results.OddsResults;
import eldenex.core.MacroParseException;
import eldenex.ui.UiHelper;
import eldenex.ui.app.EntryListener;
import eldenex.ui.app.MacroStorage;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.dialogs.LicenseDialog;
import eldenex.ui.dialogs.SiteColumn;
import eldenex.ui.icons.IconRegistry;
import eldenex.ui.license.LicenseGatedComponents;
import eldenex.ui.license.LicenseManager;
import eldenex.ui.logging.QuestionLogger;

public final class MainLauncher {
   /**
    * The key includes the version, so the welcome dialog appears once per version rather than once
    * per installation.
    */
   private static final String WELCOME_KEY = "welcomek" + UiHelper.VERSION;

   /**
    * Only the items that createMenus returns, the licensed Tools entries, are registered with the
    * gated components. The settings object never receives the other menu items.
    */
   private static void installMenu(JFrame frame, EntryListener resultHandler, RuntimeConfig state, LicenseGatedComponents settings) {
      JMenuBar menuBar = new JMenuBar();
      Iterator items = (new MenuBuilder(frame, resultHandler, menuBar, state, settings)).createMenus().iterator();

      while(items.hasNext()) {
         JMenuItem item = (JMenuItem)items.next();
         settings.register(item);
      }

   }

   public static void launch() {
      try {
         // A failure of any of these four kinds is ignored, and Swing keeps its default look and
         // feel.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (UnsupportedLookAndFeelException e) {
      } catch (ClassNotFoundException e) {
      } catch (InstantiationException e) {
      } catch (IllegalAccessException e) {
      }

      SimulationLimits.secondaryLimit = 15000000;
      SimulationLimits.primaryLimit = 25000000;

      // Runs a small sample query at startup; only a null result is treated as an error
      try {
         String query = "select avg(equity(p1, river)) from game='holdem', p1='AK', p2='**', p3='J2'";
         // A RuntimeException from this block is not caught here and ends launch() before the EULA
         // or any window.
         OddsResults results = (new QueryParser()).parse(query).compute(1000, 5000);
         if (results == null) {
            throw new RuntimeException("Interal error");
         }
      } catch (MacroParseException e) {
      } catch (ExecutionException e) {
      } catch (InterruptedException e) {
      }

      UiHelper.applyGenericSyntax();
      MacroStorage.instance.loadMacros();
      new EULAChecker();
      // Cancelling the EULA ends the process here, before the license checks or the frame.
      EULAChecker.showEulaIfNeeded();
      if (LicenseManager.instance.isExpired()) {
         UiHelper.showErrorMessage((JComponent)null, "Your license has expired");
      }

      // An inactive license opens the license dialog with a null owner, because no frame exists
      // yet.
      if (!LicenseManager.instance.isActive()) {
         (new LicenseDialog((JFrame)null, true)).showCentered();
      }

      JFrame frame = new JFrame("Odds Oracle 2.0");
      frame.setIconImages(IconRegistry.getIconImages());
      RuntimeConfig state = new RuntimeConfig();
      MainPanel content = new MainPanel(frame, state);
      LicenseGatedComponents settings = new LicenseGatedComponents();
      // Menu registration comes first so that the disableIfUnlicensed call that follows covers the
      // licensed menu items.
      installMenu(frame, content.getPresenter(), state, settings);
      settings.disableIfUnlicensed();
      frame.setContentPane(content.getPanel());
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setTitle("Example Software Odds Oracle");
      frame.pack();
      // This runs after pack(), so a saved size replaces the packed size. The resize listener is
      // added only afterwards.
      UiHelper.restoreWindowSize(frame, "MainFrameSize2");
      frame.addComponentListener(new FrameResizeListener(frame));
      frame.setVisible(true);
      // The welcome flag is stored after the dialog's setVisible call returns.
      if (!UiHelper.prefs().getBoolean(WELCOME_KEY, false)) {
         SiteColumn d = new SiteColumn(frame);
         d.pack();
         d.setVisible(true);
         UiHelper.prefs().putBoolean(WELCOME_KEY, true);
      }

      // This key has no version, so the question is asked at most once ever, and only when no log
      // directory is stored. The flag is set whether the user answers yes or no.
      if (!UiHelper.prefs().getBoolean("RequestedLogSMLocationPref", false) && !QuestionLogger.loadLogDirectory().isPresent()) {
         int res = JOptionPane.showConfirmDialog(frame, "The Odds Oracle can automatically save/log all of your Questions and Answers as HTML.\nWould you like to choose a log directory?\n(You may change this later in Preferences)", "Automatically Log Questions and Answers?", JOptionPane.YES_NO_OPTION);
         if (res == JOptionPane.YES_OPTION) {
            QuestionLogger.chooseLogDirectory(frame);
         }

         UiHelper.prefs().putBoolean("RequestedLogSMLocationPref", true);
      }

   }
}
