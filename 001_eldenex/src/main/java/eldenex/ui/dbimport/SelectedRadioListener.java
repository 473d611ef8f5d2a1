/*
 * Attached to both the All and the Selected radio buttons; each click enables or disables the game
 * checkboxes to match the chosen scope.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedRadioListener implements ActionListener {

    private RangeMacroManager manager;

    SelectedRadioListener(RangeMacroManager manager) {
        super();
        this.manager = manager;
    }

    public final void actionPerformed(ActionEvent event) {
        this.manager.updateGameCheckboxes();
    }
}
