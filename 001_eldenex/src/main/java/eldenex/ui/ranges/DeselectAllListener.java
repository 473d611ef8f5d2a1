/*
 * Empties the selection of every list the RangeDialog registered. Any resulting selection change
 * reaches SelectionListener, which rebuilds the combined field.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

final class DeselectAllListener implements ActionListener {
    private RangeDialog owner;

    DeselectAllListener(final RangeDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        for (Object _list : owner.lists) {
            JList list = (JList) _list;
            list.setSelectedIndices(new int[0]);
        }
    }
}
