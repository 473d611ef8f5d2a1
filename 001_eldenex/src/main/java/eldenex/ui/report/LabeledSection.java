/*
 * Lays out one result line: a value component, a read-only description to its right, and glue that
 * takes the spare width so both stay at the left. populate looks up the result stored under the
 * section's label and passes it, with the trial count, to the subclass's renderValue.
 */
package eldenex.ui.report;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import eldenex.engine.results.OddsResults;
import eldenex.engine.result.ResultValue;
import eldenex.ui.oracle.report.OddsReporter;

abstract class LabeledSection implements ViewFactory {

    private final String label;
    
    private final JPanel panel;

    private final JComponent component;



    public JPanel getPanel() {
        return panel;
    }



    protected final JComponent getComponent() {
        return component;
    }

    public LabeledSection(String label, String desc, JComponent value) {
        this.label = label;
        
        panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        
        c.gridx = 0;
        c.gridy = 0;
        
        component = value;
        panel.add(component, c);
        
        // The 5-pixel left inset applies to the description and the glue, not to the value
        // component added before it.
        c.insets = new Insets(0, 5, 0, 0);
        
        c.gridx++;
        JComponent labelText = new JTextArea(desc);
        ((JTextArea) labelText).setEditable(false);
        panel.add(labelText, c);
        
        c.gridx++;
        // Only the glue gets weight, so it absorbs all the extra width.
        c.weightx = 1.0D;
        
        panel.add(Box.createHorizontalGlue(), c);
        
        
    }

    @Override
    public void populate(OddsResults result, OddsReporter reporter,
            ResultView view) {
        
        ResultValue value = result.get(label);

        renderValue(value, result.getTrials());
    }

    protected abstract void renderValue(ResultValue value, int count);

}
