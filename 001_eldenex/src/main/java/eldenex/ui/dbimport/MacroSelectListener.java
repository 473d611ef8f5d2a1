/*
 * When the game filter combo changes, passes the chosen item's text to the table model, which
 * filters the rows to that game or shows them all.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MacroSelectListener implements ActionListener {

    private RangeMacroManager manager;

    MacroSelectListener(RangeMacroManager manager) {
        super();
        this.manager = manager;
    }

    public final void actionPerformed(ActionEvent event) {
        this.manager.getTableModel().setGameFilter(this.manager.gameFilter.getSelectedItem().toString());
    }
}
