package eldenex.ui.report;

import javax.swing.JLabel;

import eldenex.engine.result.CountCell;
import eldenex.engine.result.ResultValue;

public final class CountLabel extends LabeledSection {
    public CountLabel(String label, String desc) {
        super(label, desc, new JLabel("n/a"));
    }

    @Override
    protected final void renderValue(ResultValue value, int count) {
        // With a count of 0 the label keeps its old text, which starts as "n/a". Otherwise value must
        // be a CountCell.
        if (count > 0) {
            ((JLabel) getComponent()).setText(((CountCell) value).getValue().get().toString());
        }
    }
}
