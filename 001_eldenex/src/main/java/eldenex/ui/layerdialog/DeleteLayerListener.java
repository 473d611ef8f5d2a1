/*
 * Deletes the selected layer: it looks up that tab's range panel, takes it out of the shared stats
 * list, refreshes the list, and then removes the tab.
 */
package eldenex.ui.layerdialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteLayerListener implements ActionListener {
    private LayerDialog owner;
    DeleteLayerListener(LayerDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        Component c = owner.layerTabs.getSelectedComponent();
        LayerRangePanel rangePanel = owner.panelLayers.get(c);
        owner.layerList.removeSelection(rangePanel);
        owner.layerList.onSelectionChanged(null);
        // Tab removal comes last because the component read above must still be the layer being
        // deleted; removing first would select a different tab.
        owner.layerTabs.removeTabAt(owner.layerTabs.getSelectedIndex());
    }
}
