/*
 * Offers a free-text field for typing a range, returning its text, or null when it is blank.
 */
package eldenex.ui.ranges;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class ManualEntryPanel implements RangeSource {
    private final JTextField manualField = new JTextField(20);

    public final String getRange() {
        // Returns the untrimmed text, but only when it holds some non-whitespace character.
        if (manualField.getText().trim().length() > 0) {
            return manualField.getText();
        }
        return null;
    }

    public final List getHands() {
        // Each call creates a new label but reuses the same field.
        return Arrays.asList(new JComponent[] { new JLabel("Add manually:"), manualField });
    }
}
