/*
 * Shows a count as a percentage of the trials with exactly four decimals, followed by the raw
 * count.
 */
package eldenex.ui.report;

import java.text.DecimalFormat;

import javax.swing.JLabel;

import eldenex.engine.results.CountResult2;
import eldenex.engine.result.ResultValue;

public final class PercentSection extends LabeledSection {
    private final DecimalFormat formatter;

    public PercentSection(String label, String desc) {
        super(label, desc, new JLabel("0% (0)"));
        this.formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(4);
        formatter.setMinimumFractionDigits(4);
    }

    @Override
    protected final void renderValue(final ResultValue val, final int count) {
        CountResult2 countResult = (CountResult2) val;
        // For example, a count of 25 in 200 trials gives 12.5, shown as 12.5000% (25); the
        // division is floating point, so zero trials throws no exception.
        double percentValue = 100.0D * countResult.getCount() / count;
        String newText = this.formatter.format(percentValue);
        JLabel component = (JLabel) getComponent();
        component.setText(newText + "% (" + countResult.getCount() + ")");
    }
}
