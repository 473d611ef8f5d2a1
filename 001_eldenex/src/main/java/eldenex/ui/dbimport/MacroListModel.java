/*
 * Backs the game filter combo box with the given list rather than the superclass's own storage.
 * Size, element and index lookups all read that list, and the list is held by reference.
 */
package eldenex.ui.dbimport;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

final class MacroListModel extends DefaultComboBoxModel {

    private ArrayList items;

    MacroListModel(RangeMacroManager manager, ArrayList items) {
        super();
        this.items = items;
    }

    @Override
    public final int getSize() {
        return this.items.size();
    }

    @Override
    public final Object getElementAt(int index) {
        return this.items.get(index);
    }

    @Override
    public final int getIndexOf(Object item) {
        return this.items.indexOf(item);
    }
}
