/*
 * Selects the grid of the layer it was built for by calling selectAll(true) when Select all is
 * pressed.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {
    private RangeGridPanel layer;

    SelectAllListener(LayerDialog owner0, RangeGridPanel layer0) {
        this.layer = layer0;
    }
    public final void actionPerformed(ActionEvent e) {
        layer.selectAll(true);
    }
}
