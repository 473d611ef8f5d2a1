/*
 * Shows the EULA in a scrollable confirm dialog until the user accepts it for the current version,
 * and stores acceptance as a preference. The text is read line by line from the eula.txt resource
 * next to this class, with each line ending in a newline.
 */
package eldenex.ui.main;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import eldenex.ui.UiHelper;

class EULAChecker {
   private static final String EULA_KEY = "eula " + UiHelper.VERSION;

   public static void showEulaIfNeeded() {
      if (!UiHelper.prefs().getBoolean(EULA_KEY, false)) {
         StringBuffer eulaLines = new StringBuffer();
         loadEulaText(eulaLines);
         JScrollPane scrollPane = new JScrollPane(new JTextArea(eulaLines.toString()));
         scrollPane.setPreferredSize(new Dimension(600, 400));
         // Option type 2 is OK_CANCEL_OPTION, and a result of 2 is CANCEL_OPTION. Cancel therefore
         // quits, and any other result stores acceptance.
         if (JOptionPane.showConfirmDialog(null, scrollPane, "EULA", 2) == 2) {
            System.exit(0);
         } else {
            UiHelper.prefs().putBoolean(EULA_KEY, true);
         }
      }
   }

   private static void loadEulaText(StringBuffer result) {
      try {
         InputStream input = EULAChecker.class.getResource("eula.txt").openStream();
         BufferedReader reader = new BufferedReader(new InputStreamReader(input));
         String line = null;

         while((line = reader.readLine()) != null) {
            result.append(line);
            result.append("\n");
         }

         reader.close();
      } catch (IOException e) {
         // A read failure ends the process with status 1 rather than showing an empty agreement.
         System.exit(1);
      }

   }
}
