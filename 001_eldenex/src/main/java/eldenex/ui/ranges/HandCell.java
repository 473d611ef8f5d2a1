/*
 * One labelled square of the 13 by 13 grid, holding its key text and the hand that key parses to
 * under the owner's variant.
 */
package eldenex.ui.ranges;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandRange;

final class HandCell extends JPanel {
    private final Font font = new Font("Monospaced", Font.BOLD, 10);
    private final String key;
    private HandRange hand;

    public HandCell(HandRangeDialog owner, String handString) {
        key = handString;
        try {
            // Reads owner.variant, so the dialog must set it before building cells; a key that
            // does not parse is treated as an internal error.
            hand = (HandRange)HandParser.INSTANCE.parse(owner.variant, new String[] { key }).get(0);
        } catch (HandParseException e) {
            throw new InternalError("internal");
        }

        JLabel label = new JLabel(handString);
        label.setFont(font);
        add(label);
    }

    public final HandRange getHand() {
        return hand;
    }

    public final String getKey() {
        return key;
    }
}
