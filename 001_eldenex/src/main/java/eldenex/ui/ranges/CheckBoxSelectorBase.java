/*
 * Builds a panel of check boxes from the HitSummary a subclass returns, then turns the checked
 * boxes into a comma-separated range string, optionally wrapped with an exclusion. getHands must
 * run before getRange, because getHands creates the boxes and records each box's value in
 * checkBoxValues, and getRange reads them back. The same checkBoxes list is what SelectAllListener
 * and ClearAllListener walk. Each getHands call adds new boxes to the list and the map without
 * clearing the earlier ones.
 */
package eldenex.ui.ranges;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.util.KeyValue;

abstract class CheckBoxSelectorBase implements RangeSource {
  private final JButton selectAllButton;
  private final JButton clearAllButton;
  /**
   * Maps each JCheckBox to the value half of its KeyValue; the key half is only the label shown on
   * the box.
   */
  private final Map checkBoxValues;
  /**
   * Package-private so the Select All and Clear All listeners can iterate it; the order is
   * creation order, which getRange keeps.
   */
  final List checkBoxes;
  private final String title;
  private final String exclusion;

  public CheckBoxSelectorBase(String title) {
    this(title, null);
  }
  public CheckBoxSelectorBase(String title, String exclusion) {
    this.title = title;
    this.exclusion = exclusion;

    selectAllButton = new JButton("Select All");
    selectAllButton.addActionListener(new SelectAllListener(this));
    clearAllButton = new JButton("Clear All");
    clearAllButton.addActionListener(new ClearAllListener(this));
    checkBoxValues = new HashMap();
    checkBoxes = new ArrayList();
  }

  public final List getHands() {
    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints gbc;
    (gbc = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    // gridx starts at 1 and is bumped before each box is placed, so boxes fill columns 2 to 6,
    // five per row; for example the sixth box makes gridx 7, which wraps to column 2 of the next
    // row.
    gbc.gridx = 1;
    gbc.gridy = 1;

    if (title != null) {
      gbc.gridwidth = 4;
      panel.add(new JLabel(title), gbc);
      gbc.gridwidth = 1;
      gbc.gridy++;
    }

    HitSummary summary;
    for (Object aValue : (summary = createItems()).items) {
      KeyValue value = (KeyValue) aValue;
      // Every box starts in the same state, taken from the summary's single checked flag.
      JCheckBox cb = new JCheckBox((String) value.getKey(), summary.checked);
      checkBoxValues.put(cb, value.getValue());
      checkBoxes.add(cb);

      gbc.gridx++;
      if (gbc.gridx == 7) {
        gbc.gridx = 2;
        gbc.gridy++;
      }
      panel.add(cb, gbc);
    }

    gbc.gridy++;
    gbc.gridx = 1;
    // The hook is called twice here, so an override must return the same box on both calls or a
    // different one than was tested gets added.
    if (extraCheckBox() != null) {
      gbc.gridwidth = 4;
      panel.add(extraCheckBox(), gbc);
      gbc.gridwidth = 1;
      gbc.gridy++;
      gbc.gridx = 1;
    }

    // Both buttons span four columns, Select All from column 1 and Clear All from column 5, on the
    // row after the boxes or the extra box.
    gbc.gridwidth = 4;
    panel.add(selectAllButton, gbc);
    gbc.gridx = 5;
    panel.add(clearAllButton, gbc);

    return Arrays.asList((JComponent) panel);
  }

  protected JCheckBox extraCheckBox() {
    return null;
  }

  protected abstract HitSummary createItems();

	/**
	 * Joins the values of selected boxes with commas and returns null when none is selected, so an
	 * empty choice never gets an exclusion. Example: "AA" and "KK" selected with exclusion "QQ"
	 * gives "(AA,KK)!(QQ)".
	 */
	public String getRange() {
    StringBuilder range = new StringBuilder();
    for (Object checkBox : checkBoxes) {
      JCheckBox cb;
      if ((cb = (JCheckBox) checkBox).isSelected()) {
        if (range.length() > 0) {
          range.append(",");
        }
        range.append((String) checkBoxValues.get(cb));
      }
    }

    if (range.length() == 0) {
      return null;
    } else {
      String rs = range.toString();
      if (exclusion != null) {
        return "(" + rs + ")!(" + exclusion + ")";
      } else {
        return rs;
      }
    }
	}
}
