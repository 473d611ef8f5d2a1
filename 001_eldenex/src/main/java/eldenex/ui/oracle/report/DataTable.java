/*
 * Collects row headers and labelled columns of values, storing each value as a string with a
 * format for its column. Columns must match the header count, and build() refuses a table with no
 * columns.
 */
package eldenex.ui.oracle.report;

import java.util.ArrayList;
import java.util.List;

public final class DataTable
{
	final ArrayList headers;
	final ArrayList labels;
	final ArrayList columns;
	final ArrayList formats;

	public DataTable(List headers)
	{
		this(new ArrayList(headers), new ArrayList(), new ArrayList(), new ArrayList());
	}

	DataTable(ArrayList headers, ArrayList labels, ArrayList columns, ArrayList formats)
	{
		this.headers = headers;
		this.labels = labels;
		this.columns = columns;
		this.formats = formats;
	}

	public final void addPercentColumn(String label, List data)
	{
		this.addColumn(label, data, ValueFormat.DOUBLE);
	}

	public final void addCountColumn(String label, List data)
	{
		DataTable t;

		// A count column needs an earlier column, so a table made with the public constructor
		// starts with a percent column.
		if ((t = this).labels.size() == 0)
		{
			throw new IllegalArgumentException("First row must be percent!");
		}

		t.addColumn(label, data, ValueFormat.LONG);
	}

	private void addColumn(String label, List data, ValueFormat f)
	{
		List dataLoop;

		// Each column needs exactly one value per header: 3 headers need 3 values.
		if ((dataLoop = data).size() != this.headers.size())
		{
			throw new IllegalArgumentException("Wrong data size");
		}

		for (Object c : dataLoop)
		{
			if (c == null)
			{
				throw new IllegalArgumentException("Null value found!");
			}
		}

		// Values are kept as their toString text; the percent format parses them back with
		// Double.parseDouble.
		data = toStrings(data);
		this.labels.add(label);
		this.columns.add(data);
		this.formats.add(f);
	}

	private static ArrayList toStrings(List data)
	{
		ArrayList toReturn;
		toReturn = new ArrayList();

		for (Object d : data)
		{
			toReturn.add(d.toString());
		}

		return toReturn;
	}

	public final ResultTable build()
	{
		if (this.labels.size() == 0)
		{
			throw new IllegalArgumentException("No rows!");
		}
		else
		{
			return new ResultTable(this);
		}
	}
}
