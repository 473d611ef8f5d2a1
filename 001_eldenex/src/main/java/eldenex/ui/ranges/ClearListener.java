package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class ClearListener implements ActionListener {
    private HandRangeDialog d;

    ClearListener(HandRangeDialog d) {
        this.d = d;

    }

    public final void actionPerformed(final ActionEvent e) {
        // If the value changes, this fires the slider listener, which clears the grid. The loop
        // still clears when the slider was already 0 and no event fired.
        d.percentSlider.setValue(0);
        Iterator iter = d.cells.iterator();
        while (iter.hasNext()) {
            HandCell cell = (HandCell) iter.next();
            d.setCellSelected(cell, false);
        }
        d.updateRangeField();
    }
}
