/*
 * Closes the preferences dialog on Cancel without writing any control values back to RuntimeConfig
 * or to stored preferences.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesCancelListener implements ActionListener {

    private PreferencesDialog dialog;

    PreferencesCancelListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        dialog.dispose();
    }

}
