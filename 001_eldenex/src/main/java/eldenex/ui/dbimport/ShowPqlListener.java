/*
 * Shows the PQL that a run would execute, after the same validation as Compute, without starting
 * the solver.
 */
package eldenex.ui.dbimport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.core.MacroParseException;
import eldenex.ui.UiHelper;

final class ShowPqlListener
    implements ActionListener
{
    ShowPqlListener(ShoveEquityPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // When validation fails, its own message has already been shown and nothing else happens.
        if(panel.validateInputs())
            try
            {
                // A MacroParseException thrown while building the query is shown as an exception
                // dialog instead of the query dialog.
                String pql = panel.buildPql();
                UiHelper.showQueryDialog(pql, panel.mainPanel);
            }
            catch(MacroParseException e)
            {
                UiHelper.showException(panel.mainPanel, e);
            }
    }

    private ShoveEquityPanel panel;
}
