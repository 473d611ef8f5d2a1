/*
 * Handles the Select All button by checking every box in the owning selector's checkBoxes list,
 * including boxes from earlier getHands calls.
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SelectAllListener implements ActionListener {
  private CheckBoxSelectorBase owner;

  SelectAllListener(CheckBoxSelectorBase owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    for (Object checkBox : owner.checkBoxes) {
      ((JCheckBox) checkBox).setSelected(true);
    }
  }
}
