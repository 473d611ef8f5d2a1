/*
 * Keeps the percent label in step with the range slider on each change.
 */
package eldenex.ui.layerdialog;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.ui.rangeslider.RangeSlider;

final class SliderLabelListener implements ChangeListener {
    private RangeSlider slider;
    private JLabel label;

    SliderLabelListener(LayerDialog owner, RangeSlider slider0, JLabel label0) {
        this.slider = slider0;
        this.label = label0;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        int lower = this.slider.getValue();
        int upper = this.slider.getUpperValue();
        // A lower value of 1 reads as a top range: 1 and 30 give "top 30%", while 10 and 30 give
        // "10%-30%".
        label.setText((lower == 1 ? "top " : lower + "%-") + upper + "%");
    }
}
