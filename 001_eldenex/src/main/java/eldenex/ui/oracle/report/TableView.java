/*
 * Grid of string values with row and column names and a source view.
 */
package eldenex.ui.oracle.report;

import java.util.List;

public interface TableView
{
	public List getRowNames();

	public List getColumnNames();

	public String getValue(int x, int y);

	public TableView getSource();
}
