package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private HandRangeDialog d;

    CancelListener(HandRangeDialog d) {
        this.d = d;
    }

    public final void actionPerformed(final ActionEvent event) {
        // Closes without writing, so the model keeps its earlier text.
        d.dialog.dispose();
    }
}
