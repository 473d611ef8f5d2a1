/*
 * Builds a pair range from a rank combo box and two check boxes. For example, K with both boxes
 * checked gives "KK+!RRR", and K with both unchecked gives "KK". Both check boxes start checked.
 */
package eldenex.ui.ranges;

import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

final class PairSelector implements RangeSource {
  private final JComboBox cbRank = new JComboBox(new Object[] {
    "A",
    "K",
    "Q",
    "J",
    "T",
    "9",
    "8",
    "7",
    "6",
    "5",
    "4",
    "3",
    "2"
  });
  private final JCheckBox cbOrHigher = new JCheckBox("or higher", true);
  private final JCheckBox cbNoTrips = new JCheckBox("no trips", true);

  public final String getRange() {
    String rank = cbRank.getSelectedItem().toString();
    StringBuilder r;
    (r = new StringBuilder()).append(rank).append(rank);

    // AA is the top pair, so "+" is never appended to it even when "or higher" is checked.
    if (cbOrHigher.isSelected() && !rank.equals("A")) {
      r.append("+");
    }
    if (cbNoTrips.isSelected()) {
      r.append("!RRR");
    }
    return r.toString();
  }

  public final List getHands() {
    // The components are returned in display order: label, rank combo, then the two check boxes.
    return Arrays.asList(new JLabel("Pair of"), cbRank, cbOrHigher, cbNoTrips);
  }
}
