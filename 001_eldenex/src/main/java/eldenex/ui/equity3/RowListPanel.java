package eldenex.ui.equity3;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import eldenex.ui.UiHelper;
import eldenex.util.Maybe;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusModel;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;

/**
 * A list of rows. Responsible for automatically adding rows when necessary.
 *
 */
final class RowListPanel extends StatusModel implements StatsView
{

	private final JPanel panel;
	private final JPanel grid;
	private int rowCount;
	private final Collection rows;
	private final Context context;

	RowListPanel(Context context)
	{
		this.context = context;

		grid = new JPanel();
		grid.setLayout(new GridBagLayout());

		panel = UiHelper.centerInPanel(grid);

		rows = new LinkedList();

		// Only the first row gets the true flag. With rowCount at 2, the next row that rebuild
		// adds is tagged "3".
		addRow(new QuestionSelector("1", context, true));
		rowCount = 2;

		rebuild();
	}
//End RowListPanel(Context)

	public final JPanel getPanel()
	{
		return panel;
	}
//End public final JPanel getPanel()

	private void addRow(SettingsView newPanel)
	{
		// Every row reports its status changes back here, so blank rows can be added or pruned.
		newPanel.addListener(new RowListListener(this));
		rows.add(newPanel);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// RELATIVE places each row below the previous one in column 0, and ipady adds 5 pixels of
		// height.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.ipady = 5;
		grid.add(newPanel.getPanel(), gbc);
		grid.revalidate();
	}
//End private void addRow(SettingsView)

	public final void refresh()
	{
		removeAllRows();
		rebuild();
	}
//End public final void refresh()

	private void removeAllRows()
	{
		// Remove all rows from window
		for(Iterator<SettingsView> iter = new ArrayList<SettingsView>(rows).iterator(); iter.hasNext();)
		{
			// The loop iterates over a copy because removeRow modifies rows while it runs.
			SettingsView r = iter.next();
			removeRow(r);
		}
	}
//End private void removeAllRows()

	private void removeRow(SettingsView r)
	{
		rows.remove(r);
		grid.remove(r.getPanel());
		// Repaint and revalidate so the freed space is redrawn and the layout recomputed.
		grid.repaint();
		grid.revalidate();
	}
//End private void removeRow(SettingsView)

	public final void resultChanged(BoardState board)
	{
		// Rows receive the new board first. Then rebuild prunes or adds blank rows based on their
		// updated states.
		for(Object row : rows)
		{
			SettingsView r = (SettingsView) row;
			{
				r.setBoardState(board);
			}
		}
		rebuild();
	}
//End public final void setStreet(BoardState)

	final void rebuild()
	{
		// Collect all blank rows; all but the last one are removed below
		List<SettingsView> blanks = new LinkedList<SettingsView>();
		for(Object row : rows)
		{
			SettingsView settings = (SettingsView) row;
			{
				if(settings.getStatus() == CompletionState.EMPTY)
				{
					blanks.add(settings);
				}
			}
		}

		// Keeps exactly one blank row. If none is found, one is appended; if several are found,
		// all but the last in row order are removed.
		if(blanks.isEmpty())
		{
			rowCount++;
			addRow(new QuestionSelector("" + rowCount, context, false));
		}
		else
		{
			for(Iterator<SettingsView> iterator = blanks.iterator(); iterator.hasNext();)
			{
				SettingsView row = iterator.next();
				// The last blank is skipped so a single empty row remains.
				if(iterator.hasNext())
					removeRow(row);
			}
		}

		// Publish the aggregate state after rows may have changed.
		setStatus(getStatus());
	}
//End public final void rebuild()

	public final CompletionState getStatus()
	{
		// Any INCOMPLETE row makes the list incomplete. Otherwise the list is COMPLETE if at least
		// one row is complete, else EMPTY. Example: COMPLETE, EMPTY gives COMPLETE.
		boolean found = false;
		for(Object row : rows)
		{
			SettingsView settings = (SettingsView) row;
			{
				switch(settings.getStatus())
				{
					case INCOMPLETE:
					{
						return CompletionState.INCOMPLETE;
					}//End case INCOMPLETE
					case COMPLETE:
					{
						found = true;
						break;
					}//End case COMPLETE
				}//End switch(Status)
			}
		}
		if(found)
			return CompletionState.COMPLETE;
		else
			return CompletionState.EMPTY;
	}
//End public final CompletionState getStatus()

	public final List getItems()
	{
		List items = new LinkedList();
		for(Object row : rows)
		{
			SettingsView r = (SettingsView) row;
			{
				// Only complete rows contribute, and their summary is read without checking for
				// absence.
				if(r.getStatus() == CompletionState.COMPLETE)
				{
					items.add(r.getSummary().get());
				}
			}
		}
		return items;
	}
//End public List getItems()

	public final void setDisabled(boolean flag)
	{
		for(Object row : rows)
		{
			SettingsView r = (SettingsView) row;
			{
				r.setDisabled(flag);
			}
		}
	}
//End public void setDisabled(boolean)

	public final void setPlayers(List newPlayers)
	{
		// Replaces every row with the stats rows of the given players, skipping players without
		// stats. Then rebuild adjusts the blank rows.
		removeAllRows();

		for(Object player : newPlayers)
		{
			Pane p = (Pane) player;
			{
				Maybe optStats = p.getStats();
				if(optStats.isPresent())
				{
					SettingsView stats = (SettingsView) optStats.get();
					addRow(stats);
				}
			}
		}
		rebuild();
	}
//End public final void setPlayers(List)
}
