/*
 * Wraps the combo box's default renderer: the delegate builds the cell first, then each suit
 * symbol gets the color the scheme gives its code, found through the owner's suitCodes map. The
 * "any" entry has no code there, so it keeps the delegate's color.
 */
package eldenex.ui.layerdialog;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import eldenex.ui.suits.SuitColorScheme;

final class SuitCellRenderer implements ListCellRenderer {

    private ListCellRenderer delegate;
    private SuitColorScheme colorizer;
    private LayerSettingsPanel owner;

    SuitCellRenderer(final LayerSettingsPanel theOwner, 
        final ListCellRenderer renderer, final SuitColorScheme coloring) {
        
        owner = theOwner;
        delegate = renderer;
        colorizer = coloring;
    }

    public final Component getListCellRendererComponent(
        final JList list, final Object value, final int index,
        final boolean isSelected, final boolean cellHasFocus) {
        
        String s = value.toString();
        Component result = delegate.getListCellRendererComponent(list, value,
            index, isSelected, cellHasFocus);

        if (!s.equals("any")) {
            result.setForeground(colorizer.colorFor
                ((String) owner.suitCodes.get(s)));
        }

        return result;
    }
}
