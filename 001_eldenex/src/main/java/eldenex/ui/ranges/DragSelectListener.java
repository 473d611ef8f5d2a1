/*
 * Extends a press-started selection as the mouse drags over the hand grid, applying the owner's
 * selecting flag, which was chosen on press, to cells. If shift was held at the press, it marks
 * every cell touching the rectangle between the press point and the pointer; otherwise it marks
 * only the cell under the pointer. No cell is reverted during a drag, even when the rectangle
 * shrinks again, and the range field is refreshed only on release.
 */
package eldenex.ui.ranges;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;

final class DragSelectListener extends MouseMotionAdapter {
    private HandRangeDialog owner;

    DragSelectListener(HandRangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseDragged(final MouseEvent event) {
        super.mouseDragged(event);
        if (owner.shiftDown) {
            final Point dragEnd = event.getPoint();
            // Example: a press at (10,40) with the pointer at (60,20) gives x=10, y=20, width 50,
            // height 20; a zero width or height gives an empty rectangle that intersects nothing.
            final double width = Math.abs(dragEnd.getX() - owner.dragStart.getX());
            final double height = Math.abs(dragEnd.getY() - owner.dragStart.getY());
            final double x = Math.min(dragEnd.getX(), owner.dragStart.getX());
            final double y = Math.min(dragEnd.getY(), owner.dragStart.getY());

            Iterator iter = owner.cells.iterator();
            while (iter.hasNext()) {
                HandCell cell = (HandCell) iter.next();
                Rectangle handRect = cell.getBounds();
                if (handRect.intersects(new Rectangle((int) x, (int) y, (int) width,
                        (int) height))) {
                    owner.setCellSelected(cell, owner.selecting);
                }
            }
        } else {
            final Point point = event.getPoint();
            HandCell entered = null;
            Iterator iter = owner.cells.iterator();
            while (iter.hasNext()) {
                HandCell cell = (HandCell) iter.next();
                // Cell bounds are in handGrid coordinates, which match the event point because
                // this listener is registered on handGrid.
                if (cell.getBounds().contains(point)) {
                    entered = cell;
                    break;
                }
            }
            if (entered != null) {
                owner.setCellSelected(entered, owner.selecting);
            }
        }
    }
}
