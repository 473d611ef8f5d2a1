/*
 * One clickable grid cell: a bordered panel showing a hand label, the range parsed from that
 * label, and a selection flag mirrored by a green background. Clicks arrive through
 * CellClickListener. RangeGridPanel listens to every cell and reads each cell's range to test
 * overlap with other ranges.
 */
package eldenex.ui.layerdialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import eldenex.hands.HandParser;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;

final class HandCell extends SelectionNotifier
{
    HandCell(String hand)
    {
        this.hand = hand;
        selected = false;
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(new EtchedBorder());
        JLabel lhand = new JLabel(hand);
        lhand.setFont(HandCell.cellFont);
        panel.add(lhand);
        // Captured before any selection change, so that deselecting restores the panel's original
        // background.
        unselectedColor = panel.getBackground();
        panel.addMouseListener(new CellClickListener(this));

        try
        {
            // The label is parsed as a one-element array, and the cell keeps the first result.
            range = (HandRange) HandParser.INSTANCE.parse(new String[]{hand}).get(0);
        }
        catch(HandParseException ex)
        {
            // Every label comes from RangeGridPanel.buildRowLists, so a parse failure is raised as
            // an InternalError rather than reported.
            throw new InternalError("SHS failure");
        }
    }

    final JPanel getPanel()
    {
        return panel;
    }

    final void setSelected(boolean selected)
    {
        this.selected = selected;
        panel.setBackground(selected ? HandCell.selectedColor : unselectedColor);
    }

    final boolean isSelected()
    {
        return selected;
    }

    final boolean intersects(HandRange existingRange)
    {
        // True when the shared-hand count between the cell's range and the given range is above
        // zero.
        return range.countShared(existingRange) > 0;
    }

    final HandRange getRange()
    {
        return range;
    }

    final String getHand()
    {
        return hand;
    }

    private final String hand;
    private final HandRange range;
    /**
     * Package-visible so that CellClickListener can read it directly when toggling.
     */
    boolean selected;
    private final JPanel panel;
    private final Color unselectedColor;
    private static final Font cellFont = new Font("Monospaced", Font.BOLD, 12);
    private static final Color selectedColor;

    static
    {
        selectedColor = Color.GREEN;
    }
}
