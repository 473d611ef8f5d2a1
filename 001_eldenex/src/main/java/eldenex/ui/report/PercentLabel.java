package eldenex.ui.report;

import javax.swing.JLabel;

import eldenex.engine.result.CountCell;
import eldenex.engine.result.ResultValue;

public final class PercentLabel extends LabeledSection {
    public PercentLabel(String label, String databaseKey) {
        super(label, databaseKey, new JLabel("n/a"));
    }

    @Override
    protected final void renderValue(ResultValue x, int columns) {
        // With no columns the label keeps its old text, which starts as "n/a". Otherwise x must be
        // a CountCell.
        if (columns > 0) {
            ((JLabel) getComponent()).setText(((CountCell) x).getValue().get()
                    .toString());
        }
    }
}
