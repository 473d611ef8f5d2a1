/*
 * On a button action, renders the report in the format chosen in the owner dialog's format box,
 * puts the text on the system clipboard and confirms with a message. A rendering failure is shown
 * as an exception message instead, and the clipboard is left unchanged.
 */
package eldenex.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import eldenex.ui.format.OutputFormat;
import eldenex.ui.oracle.report.OddsOracleException;

/**
 * Copies the rendered output into clipboard.
 */
final class CopyListener implements ActionListener {

    /**
     * Owner dialog.
     */
    private OutputDialog owner;

    /**
     * Class constructor.
     * @param dialog Owner dialog.
     */
    CopyListener(final OutputDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            // The box lists formatByName's keys, so the selected display name maps back to its
            // format.
            final OutputFormat format = OutputDialog.formatByName.get(owner.formatBox.getSelectedItem().toString());

            // renderReport restores the reporter's previous format afterwards, so copying does not
            // change the saved choice.
            final String content = owner.renderReport(format);
            final StringSelection selection = new StringSelection(content);

            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(selection, new NoOpClipboardOwner(this));

            JOptionPane.showMessageDialog(owner.panel, "Copy Successful.");
        } catch (OddsOracleException ex) {
            UiHelper.showException(owner.panel, ex);
        }
    }
}
