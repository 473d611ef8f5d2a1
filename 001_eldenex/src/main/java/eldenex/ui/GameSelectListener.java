package eldenex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import eldenex.ui.format.OutputFormat;

/**
 * Listens to output format selection, and saves the resulting settings.
 */
final class GameSelectListener implements ActionListener {

    /**
     * Owner dialog.
     */
    private OutputDialog owner;

    /**
     *  Output format box reference.
     */
    private JComboBox formatBox;

    /**
     * Class constructor.
     * @param dialog Owner dialog.
     * @param box Output format box reference.
     */
    GameSelectListener(final OutputDialog dialog, final JComboBox box) {
        owner = dialog;
        formatBox = box;
    }

    public void actionPerformed(final ActionEvent e) {
        // The selection must be a key of formatByName.
        final OutputFormat format = OutputDialog.formatByName.get(formatBox.getSelectedItem().toString());

        // The choice is saved at once, so the next dialog preselects it. The preview is not
        // refreshed because it always shows HTML.
        owner.reporter.getSettings().setOutputFormat(format);
        owner.reporter.getSettings().save();
    }
}
