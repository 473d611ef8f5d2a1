/*
 * Shows a result's average as plain text, starting as n/a until the section is populated.
 */
package eldenex.ui.report;

import javax.swing.JLabel;

import eldenex.engine.results.CountResult;
import eldenex.engine.result.ResultValue;

public final class CountSection extends LabeledSection {
    public CountSection(String label, String desc) {
        super(label, desc, new JLabel("n/a"));
    }

    @Override
    protected final void renderValue(final ResultValue val, final int count) {
        // The looked-up value must be a CountResult; the trial count is not used here.
        CountResult countResult = (CountResult) val;
        String newText = countResult.getAverage() + "";
        JLabel component = (JLabel) getComponent();
        component.setText(newText);
    }
}
