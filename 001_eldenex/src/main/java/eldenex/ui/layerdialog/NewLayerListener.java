/*
 * Adds a tab with default layer settings and an empty range each time New Layer is pressed;
 * addLayer also selects it.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewLayerListener implements ActionListener {
    private LayerDialog owner;
    NewLayerListener(LayerDialog owner) { this.owner = owner; }
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.addLayer(LayerDialog.newLayer(), LayerDialog.blankRange());
    }
}
