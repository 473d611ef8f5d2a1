/*
 * Lets the user pick a CSV input file from an open dialog and stores it on the shared
 * SpreadsheetPanel, showing its name in the file label; dismissing the dialog keeps the previous
 * choice.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

final class InputFileListener
        implements ActionListener {

    private SpreadsheetPanel owner;

    InputFileListener(final SpreadsheetPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final JFileChooser chooser = new JFileChooser();

        // Later picks start in the folder of the last chosen file; the first pick uses the
        // chooser's default directory.
        if (owner.inputFile != null) {
            chooser.setCurrentDirectory(owner
                    .inputFile.getParentFile());
        }

        chooser.setFileFilter(new FileNameExtensionFilter(
                "Comma-separated (.csv) Files", "csv"));

        chooser.setDialogTitle(
                "Select comma-separated file to process");

        final int option = chooser.showOpenDialog(owner.mainPanel);

        // Cancel, close or error results fall to the default branch and change nothing.
        switch (option) {
            case JFileChooser.APPROVE_OPTION:
                owner.inputFile =
                        chooser.getSelectedFile();
                owner.inputFileLabel.setText(
                        owner.inputFile.getName());
                break;
            default:
                break;
        }
    }
}
