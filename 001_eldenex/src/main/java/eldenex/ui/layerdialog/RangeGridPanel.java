/*
 * Lays out a 13x13 grid of HandCells from buildRowLists and relays their changes. It listens to
 * every cell and, after any change, fires its own listeners with the comma-joined labels of all
 * selected cells in row order. The highlight, select-all, block and range-setting methods change
 * selections in bulk and then fire once, except when their input fails to parse.
 */
package eldenex.ui.layerdialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang.StringUtils;

import eldenex.hands.HandParser;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;

final class RangeGridPanel extends SelectionNotifier implements SelectionListener
{
	RangeGridPanel()
	{
		panel = new JPanel();
		cells = new ArrayList();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.ipadx = 5;
		gc.ipady = 5;
		panel.setBorder(new EtchedBorder(Color.GREEN, Color.BLACK));
		for(Iterator iterator = buildRowLists().iterator(); iterator.hasNext();)
		{
			ArrayList row = (ArrayList) iterator.next();
			// Reset for each row, so that every row starts in column 0.
			gc.gridx = 0;
			for(Iterator iterator1 = row.iterator(); iterator1.hasNext();)
			{
				String hand = (String) iterator1.next();
				HandCell cell = new HandCell(hand);
				// Cell clicks reach onSelectionChanged through this registration.
				cell.addListener(this);
				cells.add(cell);
				panel.add(cell.getPanel(), gc);
				gc.gridx++;
			}

			gc.gridy++;
		}

	}

	// 13x13 grid: offsuit patterns left of the diagonal, pairs on it, suited patterns right of it
	public static ArrayList buildRowLists()
	{
		ArrayList rows = new ArrayList();
		for(int i = 0; i < 13; i++)
		{
			ArrayList row = new ArrayList();
			rows.add(row);
			// vert is the row's rank index and horz walks the columns; left of the diagonal,
			// labels read column rank, x, row rank, y, so row 1, column 0 gives AxKy.
			int vert = i;
			int horz = 0;
			for( ; horz != vert; horz++)
			{
				String pair = RANKS[horz] + 'x' + RANKS[vert] + 'y';
				row.add(pair);
			}

			// The diagonal label is padded with spaces so that it stays four characters, for
			// example 'K K '.
			String pair = RANKS[horz] + " " + RANKS[vert] + " ";
			row.add(pair);
			// Right of the diagonal, horz stays at the row index while vert runs up to 12, giving
			// labels such as KxQx on row 1.
			for( ; vert < 12; )
			{
				vert++;
				pair = RANKS[horz] + "x" + RANKS[vert] + "x";
				row.add(pair);
			}

		}

		return rows;
	}

	public final JPanel	getPanel()
	{
		return panel;
	}

	/**
	 * Adds to the current selection: cells sharing a hand with the range are selected, and other
	 * cells keep their state.
	 */
	final void highlightRange(HandRange existingRangeHands)
	{
		for (Iterator iterator = cells.iterator(); iterator.hasNext();)
		{
			HandCell c = (HandCell) iterator.next();
			if (c.getRange().countShared(existingRangeHands) > 0)
				c.setSelected(true);
		}

		fireSelectionChanged(selectedHands());
	}

	final void	selectAll(boolean value)
	{
		for (Iterator iterator = cells.iterator(); iterator.hasNext();)
		{
			HandCell c = (HandCell) iterator.next();
			c.setSelected(value);
		}

		fireSelectionChanged(selectedHands());
	}

	/**
	 * Also additive; an unparseable pattern returns without selecting anything or firing.
	 */
	final void	setBlock(String hand)
	{
		HandRange	pattern;
		try
		{
			pattern = (HandRange) HandParser.INSTANCE.parse(new String[]{hand}).get(0);
		}
		catch (HandParseException hpe)
		{
			return;
		}
		for (Iterator i = cells.iterator(); i.hasNext();)
		{
			HandCell	c = (HandCell) i.next();
			if (c.intersects(pattern))
				c.setSelected(true);
		}
		fireSelectionChanged(selectedHands());
	}

	/**
	 * Replaces the selection, so each cell ends up selected exactly when it intersects the parsed
	 * range; on a parse error no cell changes and nothing fires.
	 */
	final void	setSelectionFromRange(String selection)
	{
		try
		{
			HandRange	range = (HandRange) HandParser.INSTANCE.parse(new String[]{selection}).get(0);
			for (Iterator iterator = cells.iterator(); iterator.hasNext();)
			{
				HandCell c = (HandCell) iterator.next();
				c.setSelected(c.intersects(range));
			}
		}
		catch (HandParseException hpe)
		{
			return;
		}
		fireSelectionChanged(selectedHands());
	}

	/**
	 * The cell's argument is ignored, and listeners always receive the full selection.
	 */
	public final void	onSelectionChanged(String hand)
	{
		fireSelectionChanged(selectedHands());
	}

	private String	selectedHands()
	{
		List	selectedCells = new ArrayList();
		for (Iterator iterator = cells.iterator(); iterator.hasNext();)
		{
			HandCell c = (HandCell) iterator.next();
			if (c.isSelected())
				selectedCells.add(c.getHand());
		}

		// Returns the empty string when no cell is selected.
		return StringUtils.join(selectedCells.iterator(), ",");
	}

	private static final String RANKS[] = {
		"A", "K", "Q", "J", "T", "9", "8", "7", "6",
		"5", "4", "3", "2"
	};
	private final JPanel panel;
	private final Collection cells;

}
