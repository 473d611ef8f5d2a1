/*
 * Deselects every cell in the hand grid, resets the slider to zero and empties the range field
 * when the clear button fires.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class ClearListener implements ActionListener {
    private HandRangeDialog owner;

    ClearListener(HandRangeDialog owner) {
        this.owner = owner;

    }

    public final void actionPerformed(final ActionEvent e) {
        // Setting the slider to zero only fires its change listener when the value actually
        // changes, so the loop below still deselects when it was already zero.
        owner.percentSlider.setValue(0);
        Iterator iter = owner.cells.iterator();
        while (iter.hasNext()) {
            HandCell cell = (HandCell) iter.next();
            owner.setCellSelected(cell, false);
        }
        // Runs after the loop, so the field reflects the now-empty selection, which yields an
        // empty string.
        owner.updateRangeField();
    }
}
