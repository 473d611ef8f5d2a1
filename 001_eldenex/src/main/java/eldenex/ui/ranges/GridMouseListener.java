package eldenex.ui.ranges;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

final class GridMouseListener extends MouseAdapter {
    private HandRangeDialog d;

    GridMouseListener(HandRangeDialog d) {
        this.d = d;
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        // Shift is read only at press, so the mode stays fixed for the whole drag.
        d.shiftDown = (event.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;

        final Point point = event.getPoint();
        HandCell clicked = null;
        Iterator iter = d.cells.iterator();
        while (iter.hasNext()) {
            HandCell cell = (HandCell) iter.next();
            if (cell.getBounds().contains(point)) {
                clicked = cell;
                break;
            }
        }
        if (clicked != null) {
            // The click toggles the cell, and its new state decides whether the drag selects or
            // deselects. A press outside any cell keeps the previous mode.
            d.selecting = !(Boolean) d.selection.get(clicked.getKey());
            d.setCellSelected(clicked, d.selecting);
        }
        d.dragStart = event.getPoint();
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
        // The field is rebuilt only on release, not during the drag.
        d.updateRangeField();
    }
}
