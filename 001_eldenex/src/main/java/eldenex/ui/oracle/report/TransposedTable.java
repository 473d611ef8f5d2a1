/*
 * Wraps another view with its rows and columns swapped: its row names are the input's column
 * names, and getValue reads the input with the coordinates reversed.
 */
package eldenex.ui.oracle.report;

import java.util.List;

final class TransposedTable implements TableView
{
	private TableView input;

	TransposedTable(ResultTable source, TableView source2)
	{
		this.input = source2;
	}

	public final List getRowNames()
	{
		return this.input.getColumnNames();
	}

	public final List getColumnNames()
	{
		return this.input.getRowNames();
	}

	public final String getValue(int y, int x)
	{
		return this.input.getValue(x, y);
	}

	public final TableView getSource()
	{
		return this.input;
	}
}
