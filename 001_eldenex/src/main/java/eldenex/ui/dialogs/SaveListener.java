/*
 * Applies the preferences dialog. It copies each control's value into the dialog's RuntimeConfig,
 * persists that same config to the Preferences node from UiHelper.prefs(), and then closes the
 * dialog.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import eldenex.ui.UiHelper;
import eldenex.ui.app.RuntimeConfig;

final class SaveListener implements ActionListener {

    private PreferencesDialog dialog;

    SaveListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        dialog.settings.setMaxSecondsSet(dialog.secondsCheckBox.isSelected());
        // The casts hold because PreferencesDialog gives both spinners SpinnerNumberModel
        // instances built from int arguments, whose values are Integer.
        dialog.settings.setMaxSeconds((Integer) dialog.secondsSpinner.getValue());
        dialog.settings.setMaxTrialsSet(dialog.trialsCheckBox.isSelected());
        dialog.settings.setMaxTrials((Integer) dialog.trialsSpinner.getValue());
        dialog.settings.setThreadCount(dialog.threadSlider.getValue());
        dialog.settings.setStoredRuns(dialog.storedRunsSlider.getValue());

        final RuntimeConfig config = dialog.settings;
        // Values are read back from the config after the setters have run, so what gets stored is
        // what RuntimeConfig kept.
        final Preferences prefs = UiHelper.prefs();
        prefs.putBoolean("RuntimeConfigRegistry:maxTrialsSet", config.isMaxTrialsSet());
        prefs.putInt("RuntimeConfigRegistry:maxTrials", config.getMaxTrials());
        prefs.putBoolean("RuntimeConfigRegistry:maxSecondsSet", config.isMaxSecondsSet());
        prefs.putInt("RuntimeConfigRegistry:maxSeconds", config.getMaxSeconds());
        prefs.putInt("RuntimeConfigRegistry:threadCount", config.getThreadCount());
        prefs.putInt("RuntimeConfigRegistry:storedRuns", config.getStoredRuns());

        dialog.dispose();
    }

}
