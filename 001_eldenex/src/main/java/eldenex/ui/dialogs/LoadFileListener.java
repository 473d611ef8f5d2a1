/*
 * Lets the user pick a text file and copies up to 101 of its lines into the license dialog's key
 * area, replacing the text already there. A read error appears as an error message anchored on the
 * dialog's main panel. Cancelling the chooser leaves the current text untouched.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;

import eldenex.ui.UiHelper;

final class LoadFileListener implements ActionListener {

    private LicenseDialog dialog;

    LoadFileListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        final JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Load license key from text file");

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);

        final int result;
        if ((result = chooser.showSaveDialog(dialog)) == JFileChooser.APPROVE_OPTION) {
            dialog.keyTextArea.setText("");

            final String path = chooser.getSelectedFile().toString();

            int lines = 0;

            try {
                //noinspection IOResourceOpenedButNotSafelyClosed
                final BufferedReader reader = new BufferedReader(new FileReader(path));
                String line;
                // limit the number of lines read
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back after each line.
                    dialog.keyTextArea.append(line);
                    dialog.keyTextArea.append("\n");
                    if (++lines > 100) {
                        break;
                    }
                }
                reader.close();
            } catch (IOException e) {
                UiHelper.showErrorMessage(dialog.mainPanel, e.getMessage());
            }
        }
    }

}
