/*
 * Lays out a table view as markup from tag strings that the subclass supplies. It writes one
 * header row of column names, then one row per row name, and passes every text through escape. Row
 * names appear as a leading column only when there are two or more rows. In that case the header
 * gets an empty corner cell so the columns line up.
 */
package eldenex.ui.format;

import java.util.Iterator;
import java.util.List;

import eldenex.ui.oracle.report.TableView;

abstract class TableFormatter implements MarkupFormatter {
    public final String formatRow(TableView table) {
        StringBuilder formatted = new StringBuilder();
        List rowNames = table.getRowNames();

        formatted.append(openTable());
        formatted.append(openHeaderRow());
        if (rowNames.size() > 1) {
            formatted.append(openHeaderCell()).append(closeHeaderCell());
        }

        Iterator columnNamesIterator = table.getColumnNames().iterator();
        while (columnNamesIterator.hasNext()) {
            String columnName = (String) columnNamesIterator.next();
            formatted.append(openHeaderCell());
            formatted.append(escape(columnName));
            formatted.append(closeHeaderCell());
        }

        formatted.append(closeHeaderRow());
        // rowNo follows the iterator's position starting from 0, so getValue reads the row that
        // matches rowName.
        int rowNo = -1;
        Iterator rowNamesIterator = rowNames.iterator();
        while (rowNamesIterator.hasNext()) {
            String rowName = (String) rowNamesIterator.next();
            ++rowNo;
            formatted.append(openRow());
            // Example: a single row named 'All' with columns A and B gives a header A|B and one
            // row of two value cells, without 'All'.
            if (rowNames.size() > 1) {
                formatted.append(openCell()).append(escape(rowName))
                        .append(closeCell());
            }

            int columnNo = 0;
            // The column count is read again from the view on each pass. Cells are fetched by
            // position, so getValue must cover every row and column index.
            while (columnNo < table.getColumnNames().size()) {
                String value = table.getValue(rowNo, columnNo);
                formatted.append(openCell()).append(escape(value))
                        .append(closeCell());
                ++columnNo;
            }

            formatted.append(closeRow());
        }

        formatted.append(closeTable());
        return formatted.toString();
    }

    protected abstract String openTable();

    protected abstract String closeTable();

    protected abstract String openHeaderRow();

    protected abstract String closeHeaderRow();

    protected abstract String openHeaderCell();

    protected abstract String closeHeaderCell();

    protected abstract String openRow();

    protected abstract String closeRow();

    protected abstract String openCell();

    protected abstract String closeCell();
}
