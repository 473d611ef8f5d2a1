/*
 * Turns the slider value into a percentage range: it writes "N%" into the range field and selects
 * every cell whose hand the parser places inside that percentage, or clears everything at zero.
 */
package eldenex.ui.ranges;

import java.util.Iterator;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;

final class PercentSliderListener implements ChangeListener {
    private HandRangeDialog owner;

    PercentSliderListener(HandRangeDialog owner) {
        this.owner = owner;
    }

    public final void stateChanged(final ChangeEvent event) {
        final JSlider slider = (JSlider) event.getSource();
        final int percent = slider.getValue();
        final String percentStr = percent + "%";

        // At zero the field is emptied directly rather than parsed, and every cell is deselected.
        if (percent == 0) {
            owner.rangeField.setText("");
            Iterator iter = owner.cells.iterator();
            while (iter.hasNext()) {
                HandCell cell = (HandCell) iter.next();
                owner.setCellSelected(cell, false);
            }
            return;
        }

        // The field keeps this percent text, not a hand list, until a later mouse release on the
        // grid rebuilds it from the cells.
        owner.rangeField.setText(percentStr);

        // highlight all of the correct cells according to the percentage
        final Iterator iter = owner.cells.iterator();
        while (iter.hasNext()) {
            final HandCell cell = (HandCell) iter.next();
            final String cellKey = cell.getKey();
            try {
                final HandRange cellRange = (HandRange) HandParser.INSTANCE.parse(owner.variant, new String[]
                        { cellKey }).get(0);
                // Example: a slider value of 15 parses "15%" under the owner's variant and tests
                // each of the 169 cell hands against it.
                final HandRange percentStrRange = (HandRange) HandParser.INSTANCE.parse(owner.variant,
                        new String[] { percentStr }).get(0);
                owner.setCellSelected(cell, cellRange.isContainedIn(percentStrRange));
            } catch (HandParseException e) {
                // Both strings come from the grid keys or the slider value, so a parse failure is
                // reported as an unchecked internal error naming both.
                throw new IllegalArgumentException("internal error " + cellKey + " "
                        + percentStr);
            }

        }
    }
}
