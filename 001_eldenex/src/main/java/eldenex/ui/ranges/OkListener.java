package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    private HandRangeDialog d;

    OkListener(HandRangeDialog d) {
        this.d = d;
    }

    public final void actionPerformed(final ActionEvent event) {
        // Stores whatever the field shows, a hand list or an "N%" string.
        d.model.setText(d.rangeField.getText());
        d.dialog.dispose();
    }
}
