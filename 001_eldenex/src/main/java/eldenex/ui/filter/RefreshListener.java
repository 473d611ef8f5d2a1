/*
 * Redraws a BreakdownPanel from a snapshot of its current hands whenever a filter combo box fires
 * an action event.
 */
package eldenex.ui.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {

   private BreakdownPanel breakdownPanel;


   RefreshListener(final BreakdownPanel breakdownPanelArg) {
      this.breakdownPanel = breakdownPanelArg;
   }


   @Override
   public final void actionPerformed(final ActionEvent e) {
      this.breakdownPanel.refresh(this.breakdownPanel.copyHands());
   }
}
