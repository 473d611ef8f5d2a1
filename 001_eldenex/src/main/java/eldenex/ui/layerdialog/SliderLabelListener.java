package eldenex.ui.layerdialog;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.ui.rangeslider.RangeSlider;

final class SliderLabelListener implements ChangeListener {
    private RangeSlider rs;
    private JLabel iv;

    SliderLabelListener(LayerDialog owner, RangeSlider rs0, JLabel iv0) {
        this.rs = rs0;
        this.iv = iv0;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        int v0 = this.rs.getValue();
        int v1 = this.rs.getUpperValue();
        // A lower bound of 1 reads as a top range: 1 and 20 show "top 20%", while 5 and 20 show
        // "5%-20%".
        String str = (v0 == 1 ? "top " : v0 + "%-") + v1 + "%";
        iv.setText(str);
    }
}
