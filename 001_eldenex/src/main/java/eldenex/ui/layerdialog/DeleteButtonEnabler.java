/*
 * Keeps the Delete Layer button in step with the tab pane: whenever a tab component is added or
 * removed, the button is enabled only while more than one tab exists, so the last layer cannot be
 * deleted.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JButton;

final class DeleteButtonEnabler implements ContainerListener {
    private LayerDialog owner;
    private JButton button;
    DeleteButtonEnabler(LayerDialog owner, JButton deleteButton) {
        this.owner = owner;
        this.button = deleteButton;
    }
    @Override
    public final void componentAdded(ContainerEvent e) {
        updateButton();
    }
    @Override
    public final void componentRemoved(ContainerEvent e) {
        updateButton();
    }
    private void updateButton() {
        button.setEnabled(owner.layerTabs.getTabCount() > 1);
    }
}
