/*
 * Receives result updates from a running query and shows them in a new tab of the panel's results
 * view. On the first update with trials it makes one view per result value, stacks them in a
 * grid-bag panel and adds that panel as a tab, and each update with trials then refills every
 * view.
 */
package eldenex.ui.dbimport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JPanel;

import eldenex.core.ResultConverter;
import eldenex.engine.results.OddsResults;
import eldenex.engine.result.ResultValue;
import eldenex.ui.app.DataListener;
import eldenex.ui.report.ViewFactory;

final class QueryResultListener implements DataListener {

    private final ArrayList views;
    final QueryRunnable query;

    QueryResultListener(QueryRunnable q) {
        query = q;
        views = new ArrayList();
    }

    @Override
    public final void accept(OddsResults results) {
        // Updates with no trials are ignored, so no tab appears until some trials have run.
        if (results.getTrials() > 0) {
            // the result views are built once, on the first non-empty update
            if (views.isEmpty()) {
                ResultValue[] values = results.getResults();
                int length = values.length;

                ResultValue value;

                for (int i = 0; i < length; ++i) {
                    value = values[i];

                    views.add(ResultConverter.createView(value));
                }

                JPanel panel = new JPanel();
                panel.setLayout(new GridBagLayout());

                GridBagConstraints gbc = new GridBagConstraints();
                // Weight 1 across, no fill and a north-west anchor keep each view at its own size,
                // pinned to the left.
                gbc.weightx = 1.0;
                gbc.weighty = 0.0;
                gbc.gridx = 0;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.NONE;
                int idx = 0;

                for (Iterator it = views.iterator(); it.hasNext(); ++idx) {
                    ViewFactory view = (ViewFactory) it.next();
                    gbc.gridy = idx;
                    panel.add(view.getPanel(), gbc);
                }

                // Only the trailing glue gets vertical weight, so spare height gathers below the
                // views.
                gbc.weighty = 1.0;
                gbc.fill = GridBagConstraints.VERTICAL;
                panel.add(Box.createVerticalGlue(), gbc);

                // The tab gets the query text and a ResultsTextRunnable that can copy that text
                // back into the editor.
                query.owner.resultsView.addTab(panel, query.text, new ResultsTextRunnable(this));
            }

            for (Iterator it = views.iterator(); it.hasNext();) {
                ViewFactory view = (ViewFactory) it.next();
                // Every update with trials, the first included, refills each view with the latest
                // results.
                view.populate(results, query.output, null);
            }
        }

    }
}
