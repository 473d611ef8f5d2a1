/*
 * Builds the File, Edit, Tools and Help menus on the given bar, installs the bar on the frame, and
 * returns the Tools items that need a license. Every action created here gets a reference back to
 * the builder and reads the package-visible frame, state, settings and resultHandler fields from
 * it. fetchLatestVersion is a separate static helper that the update check uses to read a version
 * number over HTTP.
 */
package eldenex.ui.main;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.text.DefaultEditorKit;

import eldenex.ui.app.EntryListener;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.license.LicenseGatedComponents;
import eldenex.ui.license.LicenseManager;

final class MenuBuilder {
   final JFrame frame;
   private final JMenuBar menuBar;
   final RuntimeConfig state;
   final LicenseGatedComponents settings;
   /**
    * Passed to the tool that HandHistoryTask builds.
    */
   final EntryListener resultHandler;

   public MenuBuilder(JFrame frame, EntryListener resultHandler, JMenuBar menuBar, RuntimeConfig state, LicenseGatedComponents settings) {
      this.frame = frame;
      this.resultHandler = resultHandler;
      this.menuBar = menuBar;
      this.state = state;
      this.settings = settings;
   }

   /**
    * Call this once per builder, because every call adds another full set of menus to the same
    * bar.
    */
   public final Collection createMenus() {
      Collection result = new ArrayList();
      JMenu fileMenu = new JMenu("File");
      fileMenu.setMnemonic(KeyEvent.VK_F);
      this.menuBar.add(fileMenu);
      fileMenu.addSeparator();
      JMenuItem localJMenuItem = new JMenuItem("Preferences...");
      localJMenuItem.addActionListener(new PreferencesAction(this));
      fileMenu.add(localJMenuItem);
      localJMenuItem = new JMenuItem("Exit", KeyEvent.VK_X);
      localJMenuItem.addActionListener(new ExitAction(this));
      fileMenu.add(localJMenuItem);
      // fileMenu and localJMenuItem are reused for every menu and item that follows.
      fileMenu = new JMenu("Edit");
      fileMenu.setMnemonic(KeyEvent.VK_E);
      this.menuBar.add(fileMenu);
      // The editor-kit actions act on whichever text component has focus. setText replaces their
      // internal action names with readable labels.
      localJMenuItem = new JMenuItem(new DefaultEditorKit.CutAction());
      localJMenuItem.setText("Cut");
      localJMenuItem.setMnemonic(KeyEvent.VK_T);
      fileMenu.add(localJMenuItem);
      localJMenuItem = new JMenuItem(new DefaultEditorKit.CopyAction());
      localJMenuItem.setText("Copy");
      localJMenuItem.setMnemonic(KeyEvent.VK_C);
      fileMenu.add(localJMenuItem);
      localJMenuItem = new JMenuItem(new DefaultEditorKit.PasteAction());
      localJMenuItem.setText("Paste");
      localJMenuItem.setMnemonic(KeyEvent.VK_P);
      fileMenu.add(localJMenuItem);
      // Collects the six Tools items that need a license. Range Explorer and the log item are left
      // out and are never gated.
      Collection licensedComponents = new ArrayList();
      fileMenu = new JMenu("Tools");
      fileMenu.setMnemonic(KeyEvent.VK_T);
      this.menuBar.add(fileMenu);
      localJMenuItem = new JMenuItem("Range Explorer...");
      localJMenuItem.addActionListener(new RangeExplorerTask(this));
      fileMenu.add(localJMenuItem);
      localJMenuItem = new JMenuItem("Questions/Answers Log");
      localJMenuItem.addActionListener(new QuestionLogAction(this));
      fileMenu.add(localJMenuItem);
      // The same icon is also set as the disabled icon, so a gated item shows the same image when
      // disabled instead of Swing's greyed version.
      ImageIcon icon = new ImageIcon(this.getClass().getResource("/eldenex/ui/icons/cropped-icon-16.png"));
      localJMenuItem = new JMenuItem("PQL Interpreter...", icon);
      localJMenuItem.setDisabledIcon(icon);
      localJMenuItem.addActionListener(new PqlTask(this));
      fileMenu.add(localJMenuItem);
      licensedComponents.add(localJMenuItem);
      localJMenuItem = new JMenuItem("Playable Hold'em Hands...", icon);
      localJMenuItem.setDisabledIcon(icon);
      localJMenuItem.addActionListener(new PlayableHandsTask(this));
      fileMenu.add(localJMenuItem);
      licensedComponents.add(localJMenuItem);
      localJMenuItem = new JMenuItem("Shove Equity...", icon);
      localJMenuItem.setDisabledIcon(icon);
      localJMenuItem.addActionListener(new ShoveEquityTask(this));
      fileMenu.add(localJMenuItem);
      licensedComponents.add(localJMenuItem);
      fileMenu.addSeparator();
      localJMenuItem = new JMenuItem("Saved Ranges/Macros...", icon);
      localJMenuItem.setDisabledIcon(icon);
      localJMenuItem.addActionListener(new SavedRangesTask(this));
      fileMenu.add(localJMenuItem);
      licensedComponents.add(localJMenuItem);
      fileMenu.addSeparator();
      localJMenuItem = new JMenuItem("Hand History Importer...", icon);
      localJMenuItem.setDisabledIcon(icon);
      localJMenuItem.addActionListener(new HandHistoryTask(this));
      fileMenu.add(localJMenuItem);
      licensedComponents.add(localJMenuItem);
      fileMenu.addSeparator();
      localJMenuItem = new JMenuItem("Spreadsheet Processor...", icon);
      localJMenuItem.setDisabledIcon(icon);
      localJMenuItem.addActionListener(new SpreadsheetTask(this));
      fileMenu.add(localJMenuItem);
      licensedComponents.add(localJMenuItem);
      // Only the licensed items are returned, and installMenu registers each of them with
      // LicenseGatedComponents.
      result.addAll(licensedComponents);
      fileMenu = new JMenu("Help");
      fileMenu.setMnemonic(KeyEvent.VK_H);
      this.menuBar.add(fileMenu);
      localJMenuItem = new JMenuItem("Online Documentation");
      localJMenuItem.addActionListener(new OnlineDocsAction(this));
      fileMenu.add(localJMenuItem);
      fileMenu.addSeparator();
      // The License item appears when the license lacks full access or has an expiry date. A full
      // license with no expiry date gets no item.
      if (!LicenseManager.instance.isFullAccess() || LicenseManager.instance.hasExpiryDate()) {
         localJMenuItem = new JMenuItem("License...");
         localJMenuItem.addActionListener(new LicenseAction(this));
         fileMenu.add(localJMenuItem);
      }

      localJMenuItem = new JMenuItem("Check for Updates");
      localJMenuItem.addActionListener(new UpdateCheckAction(this));
      fileMenu.add(localJMenuItem);
      localJMenuItem = new JMenuItem("Contact Support...");
      localJMenuItem.addActionListener(new ContactSupportAction(this));
      fileMenu.add(localJMenuItem);
      fileMenu.addSeparator();
      localJMenuItem = new JMenuItem("About");
      localJMenuItem.addActionListener(new AboutAction(this));
      fileMenu.add(localJMenuItem);
      // The bar is installed only after all four menus are filled.
      this.frame.setJMenuBar(this.menuBar);
      return result;
   }

   /**
    * Returns the first line of the response parsed as a double. It returns null when the URL,
    * connection, read or parse fails, or when the response is empty. For example, a body of 2.1
    * yields 2.1, and a body of beta yields null.
    */
   static Double fetchLatestVersion() {
      BufferedReader r;

      try {
         URL url = new URL("http://vendor.example/odds_oracle/latest_version");
         URLConnection connection = url.openConnection();
         // Bounded waits, so an unanswering host ends in the error message instead of a frozen
         // window (the check runs on the event thread).
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         // The connection is made in getInputStream, so a timeout surfaces here as an IOException
         // and the method returns null.
         r = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      } catch (MalformedURLException e) {
         return null;
      } catch (IOException e) {
         return null;
      }

      try {
         String latest = r.readLine();
         // readLine gives null on an empty body, which is returned as null rather than passed to
         // parseDouble.
         return latest == null ? null : Double.parseDouble(latest);
      } catch (IOException e) {
         return null;
      } catch (NumberFormatException e) {
         return null;
      } finally {
         // The finally block runs after the return value is computed, so the reader is closed on
         // every path. A failing close is ignored.
         try {
            r.close();
         } catch (IOException e) {
         }

      }
   }
}
