/*
 * Bridges slider change events to an action listener, so one handler serves both the percentage
 * slider and the hand-group combo box.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChainListener implements ChangeListener {
    private ActionListener actionListener;

    // Re-runs the given action whenever the slider changes.
    ChainListener(LayerDialog owner,
                         ActionListener al) {
        this.actionListener = al;
    }
    @Override
    public final void stateChanged(ChangeEvent e) {
        // The event passed on is null, so the wrapped action must not depend on its argument.
        actionListener.actionPerformed(null);
    }
};
