/*
 * Resets the macro editor when its button fires. The macro, range and description fields are
 * emptied and every game checkbox is unticked. The radio buttons and the table selection are left
 * as they are.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

final class ClearListener implements ActionListener {

    private RangeMacroManager manager;

    ClearListener(RangeMacroManager manager) {
        super();
        this.manager = manager;
    }

    public final void actionPerformed(ActionEvent event) {
        this.manager.macroField.setText("");
        this.manager.rangeField.setText("");
        this.manager.descriptionArea.setText("");
        Iterator iterator = this.manager.checkboxToGame.keySet().iterator();

        while(iterator.hasNext()) {
            JCheckBox checkbox = (JCheckBox) iterator.next();
            checkbox.setSelected(false);
        }

    }
}
