package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComboBox;

import eldenex.ui.rangeslider.RangeSlider;

final class RangeChoiceListener implements ActionListener {
    private RangeSlider slider;
    private Map<String, String> handNames;
    private JComboBox rankBox;
    private RangeGridPanel layer;

    RangeChoiceListener(LayerDialog owner,
                               RangeSlider slider0, Map<String, String> handNames0,
                               JComboBox rankSelector, RangeGridPanel layer0) {
        this.slider = slider0;
        this.handNames = handNames0;
        this.rankBox = rankSelector;
        this.layer = layer0;
    }
    /**
     * Runs on every combo change and slider move, and never reads the event. Every combo entry is
     * a key of handNames, so the lookup finds a value.
     */
    public final void actionPerformed(ActionEvent e) {
        int lower = this.slider.getValue();
        int upper = this.slider.getUpperValue();
        String selected = this.rankBox.getSelectedItem().toString();
        String hand = handNames.get(selected);
        // For example, 10, 30 and key K give "10%-30%K"; a lower value of 1 is the top range, as
        // the slider label shows ("top 30%" gives "30%K"), since "1%-30%" leaves out the top 1%.
        layer.setSelectionFromRange((lower == 1 ? "" : lower + "%-") + upper + "%" + hand);
    }
}
