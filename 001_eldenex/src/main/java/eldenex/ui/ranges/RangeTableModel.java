package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import eldenex.util.KeyValue;

/****************************************************************************************
 *
 * The model of data backing the range table.
 *
 */
final class RangeTableModel extends AbstractTableModel {

	/** The name of the columns */
	private final String[] columnNames;

	/** The rows in the table, each a KeyValue containing the range string and its result string */
	private final ArrayList rows;

	/** Create the model. */
	public RangeTableModel(String categoryName, List ranges) {
		// The second column is headed by the category name, so the table always has two columns.
		super();
		columnNames = new String[] { "range", categoryName };
		rows = new ArrayList();
		for(String range : (List<String>) ranges) {
			// Ranges are trimmed on entry, and each result starts as "..." until updateValues
			// fills it.
			range = range.trim();
			rows.add(new KeyValue(range, "..."));
		}
	}

	/** Add a range to the table */
	public final void addRange(String name) {
		// The duplicate check compares names exactly as given, so a name differing only in spacing
		// or case becomes a new row.
		synchronized (rows) {
			for(KeyValue row : (ArrayList<KeyValue>) rows) {
				String range = (String) row.getKey();
				if(range.equals(name)) return; // Already there
			}
		}
		int rowIndex;
		// Every existing result is reset to "..." before the new row is added.
		refreshRows();
		synchronized(rows) {
			rows.add(new KeyValue(name, "..."));
			// This is the size after the add, so the new row sits at rowIndex - 1.
			rowIndex = rows.size();
		}
		// Listeners are notified after the lock is released, here and in the other mutators.
		fireTableRowsInserted(rowIndex - 1, rowIndex - 1);
	}

	/** Remove a range from the table */
	public final void removeRange(int rowIndex) {
		boolean ok = false;
		synchronized(rows) {
			// An index at or past the end is ignored and fires no event.
			if(rowIndex < rows.size()) {
				rows.remove(rowIndex);
				ok = true;
			}
		}
		if(ok) fireTableRowsDeleted(rowIndex, rowIndex);
	}

	/** Clear the table */
	public final void clear() {
		int rowsLength;
		synchronized(rows) {
			rowsLength = rows.size();
			rows.clear();
		}
		// Skipped for an empty table, where the deleted range would be 0 to -1.
		if(rowsLength > 0) fireTableRowsDeleted(0, rowsLength - 1);
	}

	/** Replaces the result values in the table with "..." */
	public final void refreshRows() {
		int rowsLength;
		synchronized(rows) {
			rowsLength = rows.size();
			KeyValue row;
			Object range;
			String equity;
			int i = 0;
			while( i < rowsLength) {
				row = (KeyValue) rows.get(i);
				range = row.getKey();
				equity = "...";
				// A new KeyValue is stored in each slot; only the range key carries over.
				row = new KeyValue(range, equity);
				rows.set(i, row);
				i++;
			}
		}
		if(rowsLength > 0) fireTableRowsUpdated(0, rowsLength - 1);
	}

	/** Updates the result values in the table; ignored unless there is one value per row */
	public final void updateValues(List values) {
		if(values.size() == 0) return;
		int rowsLength;
		synchronized(rows) {
			// Values must match rows one to one, e.g. two values for three rows are dropped with
			// no event.
			if(rows.size() != values.size()) {
				return;
			}
			// Starts at -1 because it is incremented before each use, giving indexes 0 to size -
			// 1.
			int i = -1;
			KeyValue row;
			Object range;
			String equity;
			for(String value : (List<String>) values) {
				i += 1;
				row = (KeyValue) rows.get(i);
				range = row.getKey();
				// Each value must be a String, or this cast throws.
				equity = (String) value;
				row = new KeyValue(range, equity);
				rows.set(i, row);
			}
			rowsLength = rows.size();
		}
		fireTableRowsUpdated(0, rowsLength - 1);
	}

	/** {@inheritDoc} */
	public final int getRowCount() {
		synchronized(rows) {
			return rows.size();
		}
	}

	/** {@inheritDoc} */
	public final int getColumnCount() {
		return columnNames.length;
	}

	/** {@inheritDoc} */
	@Override
	public final String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/** Returns an ordered collection of the range strings in the rows */
	public final List getRanges() {
		/* Collect the ranges */
		ArrayList result = new ArrayList();
		synchronized(rows) {
			for(KeyValue row : (ArrayList<KeyValue>) rows) {
				// The copy lets callers iterate without holding the lock.
				result.add(row.getKey());
			}
		}
		return result;
	}

	/** {@inheritDoc} */
	public final Object getValueAt(int rowIndex, int columnIndex) {
		synchronized(rows) {
			// A row past the end yields null rather than an exception.
			if(rowIndex >= rows.size()) return null;
			KeyValue row = (KeyValue) rows.get(rowIndex);
			switch(columnIndex) {
			 case 0:
			  return row.getKey();
			 case 1:
			   return row.getValue();
			 default:
			   // Only columns 0 and 1 exist.
			   throw new InternalError("RASTM:gva");
			}
		}
	}

};
