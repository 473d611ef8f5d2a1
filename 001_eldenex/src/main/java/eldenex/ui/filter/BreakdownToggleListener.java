/*
 * Keeps the panel's selected breakdown set in step with one checkbox: checking adds its label,
 * unchecking removes it, and the panel is then redrawn from a copy of its hands.
 */
package eldenex.ui.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class BreakdownToggleListener implements ActionListener {

   private JCheckBox checkBox;

   private String value;

   private BreakdownPanel owner;


   BreakdownToggleListener(final BreakdownPanel ownerArg, final JCheckBox jCheckBox, final String label) {
      this.owner = ownerArg;
      this.checkBox = jCheckBox;
      this.value = label;
   }


   @Override
   public final void actionPerformed(final ActionEvent e) {
      if (this.checkBox.isSelected()) {
         this.owner.selectedBreakdowns.add(this.value);
      }
      else {
         this.owner.selectedBreakdowns.remove(this.value);
      }
      this.owner.refresh(this.owner.copyHands());
   }
}
