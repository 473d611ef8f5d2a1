/*
 * Empties every text input of the shove-equity panel and drops any shown results; the game and
 * syntax combo boxes keep their selections.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearInputsListener
    implements ActionListener
{
    ClearInputsListener(ShoveEquityPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        panel.boardField.setText("");
        panel.deadCardsField.setText("");
        panel.shoverRangeField.setText("");
        panel.opponentHandRangeField.setText("");
        panel.betsInPotField.setText("");
        panel.shoveBetsField.setText("");
        panel.opponentBetsField.setText("");
        panel.opponentCallRangeField.setText("");
        // removeAll does not redraw by itself, so repaint is needed to clear the old result labels
        // from the screen. The next run builds fresh labels.
        panel.resultsPanel.removeAll();
        panel.resultsPanel.repaint();
    }

    private ShoveEquityPanel panel;
}
