/*
 * Enables the "or better" checkbox of the HandRangeSelector it was built with whenever its rank
 * box holds a specific rank, and disables it for "any".
 */
package eldenex.ui.ranges;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SuitToggleListener
    implements ActionListener
{

    SuitToggleListener(HandRangeSelector handRangeSelector)
    {
        this.selector = handRangeSelector;
    }
    private HandRangeSelector selector;
    
    public final void actionPerformed(ActionEvent event)
    {
        selector.orBetterBox.setEnabled(!selector.rankBox.getSelectedItem().toString().equals("any"));
    }
}
