/*
 * Each weight slider change filters the last input text again with the new weight, then shows the
 * slider's value in the weight label.
 */
package eldenex.ui.layerdialog;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderListener implements ChangeListener {

    private JLabel label;
    private LayerSettingsPanel owner;

    SliderListener(final LayerSettingsPanel host, final JLabel theLabel) {
        owner = host;
        label = theLabel;
    }

    public final void stateChanged(final ChangeEvent arg0) {
        owner.onSelectionChanged(null);
        label.setText(owner.weightSlider.getValue() + "");
    }
}
