/*
 * Runs on any selection change in any registered list and rebuilds the combined text from scratch.
 * It gathers each list's selected entries in index order, taking the lists in the owner's order,
 * and joins them with commas. For example, AA** and AKQJ selected give "AA**,AKQJ"; with nothing
 * selected the field becomes empty.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {
    private RangeDialog owner;

    SelectionListener(final RangeDialog owner) {
        this.owner = owner;
    }

    public final void valueChanged(final ListSelectionEvent e) {
        Collection cards = new ArrayList();
        for (Object _list : owner.lists) {
            JList list = (JList) _list;
            for (Object card : list.getSelectedValues()) {
                cards.add(card.toString());
            }
        }

        StringBuilder range = new StringBuilder();
        for (Object _card : cards) {
            String card = (String) _card;
            if (range.length() > 0) {
                range.append(",");
            }
            range.append(card);
        }
        owner.combinedField.setText(range.toString());
    }
}
