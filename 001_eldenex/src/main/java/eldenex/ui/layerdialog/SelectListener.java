/*
 * Turns the chosen "any ..." entry into hand text and passes it to the layer grid's setBlock.
 */
package eldenex.ui.layerdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

// apply the selected hand type
final class SelectListener implements ActionListener {
    private JComboBox rankBox;
    private RangeGridPanel layer;
    private LayerDialog owner;
    SelectListener(LayerDialog owner0, JComboBox rankSelector, RangeGridPanel layer0) {
        this.owner = owner0;
        this.rankBox = rankSelector;
        this.layer = layer0;
    }
    public final void actionPerformed(ActionEvent e) {
        String selected = this.rankBox.getSelectedItem().toString();
        StringTokenizer st = new StringTokenizer(selected);
        // Skips the leading "any"; the second word picks the case.
        st.nextToken();
        final String hand;
        String word = st.nextToken();
        // The three type entries map to fixed texts; every other entry is built from its rank.
        if (word.equals("pair")) {
            hand = "AA-22";
        } else if (word.equals("suited")) {
            hand = "xx";
        } else if (word.equals("off-suit")) {
            hand = "xy!RR";
        } else {
            // A third token means the "high" form. For "any king high" the rank is 'k' and the
            // text is "k[k-]!RR"; for "any 9" it is just "9".
            boolean highCard = st.hasMoreTokens();
            char rank = word.charAt(0);
            if (highCard) { // "any <rank> high"
                hand = "" + rank + "[" + rank + "-]!RR";
            } else {
                hand = rank + "";
            }
        }
        layer.setBlock(hand);
    }
}
