/*
 * Combines the enablement, panel, context and entry-listener roles into one contract for showing
 * results. Its methods clear the values, add labelled percentages, expose the Swing panel and
 * refresh.
 */
package eldenex.ui.report;

import javax.swing.JPanel;

import eldenex.ui.app.EntryListener;
import eldenex.ui.context.Context;
import eldenex.ui.board.Panel;
import eldenex.ui.enablement.Enableable;

public interface ResultView extends Enableable, Panel, Context, EntryListener {
    void clear();

    void addValue(String label, double percentage);

    JPanel getPanel();

    void setListener(Panel enableable);


    void refresh();
}
