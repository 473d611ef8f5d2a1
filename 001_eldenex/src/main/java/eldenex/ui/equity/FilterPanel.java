/*
 * Etched panel holding a Clear button and a combo that selects what Clear empties. Pressing Clear
 * invokes a FilterActionListener, which reads filterBox and listeners directly, so both stay
 * package-visible. setDisabled locks or unlocks both controls together.
 */
package eldenex.ui.equity;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

import eldenex.ui.answers.AnswerView;
import eldenex.ui.enablement.Enableable;
import eldenex.ui.equity3.StatsView;
import eldenex.ui.report.ResultView;

final class FilterPanel extends JPanel implements Enableable {
    
    final JComboBox filterBox;
    private final JButton clearButton;    
    /**
     * Holds ActionListeners in the order they were added; none are ever removed, and each is
     * called after the views are cleared.
     */
    final Collection listeners = new ArrayList();   

    FilterPanel(
            final StatsView stats,
            final ResultView result,
            final AnswerView answers,
            final JTabbedPane pane
    ) {
        setBorder(new EtchedBorder());
        
        clearButton = new JButton("Clear");         
        filterBox = new JComboBox(new Object[] {"All", "Situation \u2191", "Questions  \u2193", "Answers  \u2193"});
        // Index 1 is "Situation ↑", so by default Clear refreshes only the result view.
        filterBox.setSelectedIndex(1);

        add(clearButton);
        add(filterBox);                
        
        clearButton.addActionListener(new FilterActionListener(this, stats, result, answers, pane));
    }

    // handles locking of UI elements    
    public final void setDisabled(boolean disabled) {         
        // true disables both the button and the combo, and false enables both.
        for (JComponent c : Arrays.asList(clearButton, filterBox)) {           
            c.setEnabled(!disabled);
        }
    }        
    
    public final void addClearListener(ActionListener listener) {
        listeners.add(listener);
    }
}
