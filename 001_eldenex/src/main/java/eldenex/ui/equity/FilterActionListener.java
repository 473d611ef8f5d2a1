/*
 * Handles the Clear button. It reads the filter combo's caption, clears the matching views, and
 * then forwards the same event to every listener registered on the FilterPanel.
 */
package eldenex.ui.equity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

import eldenex.ui.answers.AnswerView;
import eldenex.ui.equity3.StatsView;
import eldenex.ui.report.ResultView;

final class FilterActionListener implements ActionListener {
    
    private StatsView stats;
    private ResultView result;
    private AnswerView answers;    
    private JTabbedPane pane;
    private FilterPanel panel;
    
    FilterActionListener(FilterPanel p, StatsView s, ResultView r, AnswerView a, JTabbedPane t) {
        panel = p;
        stats = s;
        result = r;
        answers = a;
        pane = t;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {            
        // Captions are compared exactly, including the arrow characters and the double spaces
        // before them, so they must stay identical to the combo items in FilterPanel. A caption
        // that matches none of them clears nothing but still notifies the listeners.
        String caption = panel.filterBox.getSelectedItem().toString();

        if (caption.equals("All")) {
            // clear all
            stats.refresh();
            result.refresh();
            answers.clear();
            // back to the first tab
            pane.setSelectedIndex(0);
            
        } else if (caption.equals("Situation \u2191")) {
            // clear situation panel
            result.refresh();
            
        } else if (caption.equals("Questions  \u2193")) {
        // clear questions
            stats.refresh();
            
        } else if (caption.equals("Answers  \u2193")) {
            // clear answers
            answers.clear();
        }  
        // Listeners are called after clearing, so they see the cleared state. In EquityPanel this
        // is a RunActionListener, which re-evaluates the Start and PQL buttons.
        for (Object listener : panel.listeners) {                        
            ActionListener target = (ActionListener) listener;
            target.actionPerformed(e);
        }            
    }


}
