package eldenex.ui.ranges;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;

final class DragSelectListener extends MouseMotionAdapter {
    private HandRangeDialog d;

    DragSelectListener(HandRangeDialog d) {
        this.d = d;
    }

    @Override
    public final void mouseDragged(final MouseEvent event) {
        super.mouseDragged(event);
        // The press point and the current point are normalised into a rectangle, so dragging up or
        // left works. For example, (50,40) to (20,10) gives x=20, y=10, 30x30.
        if (d.shiftDown) {
            final Point dragEnd = event.getPoint();
            final double width = Math.abs(dragEnd.getX() - d.dragStart.getX());
            final double height = Math.abs(dragEnd.getY() - d.dragStart.getY());
            final double x = Math.min(dragEnd.getX(), d.dragStart.getX());
            final double y = Math.min(dragEnd.getY(), d.dragStart.getY());

            Iterator iter = d.cells.iterator();
            while (iter.hasNext()) {
                HandCell cell = (HandCell) iter.next();
                Rectangle handRect = cell.getBounds();
                // Partial overlap counts. Cells are never reverted when the rectangle shrinks.
                if (handRect.intersects(new Rectangle((int) x, (int) y, (int) width,
                        (int) height))) {
                    d.setCellSelected(cell, d.selecting);
                }
            }
        } else {
            // Freehand mode sets only the cell under the pointer.
            final Point point = event.getPoint();
            HandCell entered = null;
            Iterator iter = d.cells.iterator();
            while (iter.hasNext()) {
                HandCell cell = (HandCell) iter.next();
                if (cell.getBounds().contains(point)) {
                    entered = cell;
                    break;
                }
            }
            if (entered != null) {
                d.setCellSelected(entered, d.selecting);
            }
        }
    }
}
