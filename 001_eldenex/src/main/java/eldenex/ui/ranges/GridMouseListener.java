/*
 * Starts each mouse gesture on the hand grid. On press it records whether shift was held, toggles
 * the pressed cell and stores that new state as the mode later drag events apply; on release it
 * rebuilds the range field once for the whole gesture.
 */
package eldenex.ui.ranges;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

final class GridMouseListener extends MouseAdapter {
    private HandRangeDialog owner;

    GridMouseListener(HandRangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        owner.shiftDown = (event.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;

        final Point point = event.getPoint();
        HandCell clicked = null;
        Iterator iter = owner.cells.iterator();
        while (iter.hasNext()) {
            HandCell cell = (HandCell) iter.next();
            if (cell.getBounds().contains(point)) {
                clicked = cell;
                break;
            }
        }
        if (clicked != null) {
            // Unboxing needs a selection entry for every cell, which buildGrid guarantees; a press
            // between cells leaves the previous mode in place.
            owner.selecting = !(Boolean) owner.selection.get(clicked.getKey());
            owner.setCellSelected(clicked, owner.selecting);
        }
        // Stored even when no cell was hit, so a rectangular drag can begin from a gap.
        owner.dragStart = event.getPoint();
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
        owner.updateRangeField();
    }
}
