/*
 * Forwards each suit box action to the settings panel as a null selection, so the last input text
 * is filtered again.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboActionListener implements ActionListener {

    private LayerSettingsPanel owner;

    ComboActionListener(final LayerSettingsPanel o) {
        owner = o;
    }

    public final void actionPerformed(final ActionEvent event) {
        owner.onSelectionChanged(null);
    }
}
