/*
 * Handles the Show PQL button. It collects the titles of the stats view's items in order, has the
 * current board state turn them into a PQL query string, and shows that string in a dialog over
 * the panel. A MacroParseException thrown while building or showing the query is reported in an
 * error dialog instead.
 */
package eldenex.ui.equity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import eldenex.core.MacroParseException;
import eldenex.ui.UiHelper;
import eldenex.ui.equity3.StatsView;
import eldenex.ui.report.ResultView;
import eldenex.ui.view.Pane;

final class SolveActionListener implements ActionListener {   

    private StatsView stats;
    private ResultView result;        
    private EquityPanel panel;
    
    SolveActionListener(EquityPanel p, StatsView s, ResultView r) {
        panel = p;
        stats = s;
        result = r;
    }
    
    public final void actionPerformed(ActionEvent e) {
        try {
            List<String> querylist = new ArrayList<>();
            for (Pane tabItem : (List<Pane>) stats.getItems()) {
                querylist.add(tabItem.getTitle());
            }
            String query = result.getBoardState().toQuery(querylist);
            UiHelper.showQueryDialog(query, panel);
        } catch (MacroParseException ex) {                    
            UiHelper.showException(panel, ex);            
        }
    }         
}
