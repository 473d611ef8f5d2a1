/*
 * Turns report text into plain text. Upper case stands in for bold, dashes surround headings, and
 * links and images are written out as text. A table becomes one line per row that lists each
 * column as name = value.
 */
package eldenex.ui.format;

import java.util.Iterator;

import eldenex.ui.oracle.report.TableView;

final class UpperCaseFormatter implements MarkupFormatter {
    public final String escape(String text) {
        return text;
    }

    public final String paragraph(String text) {
        return text + "\n\n";
    }

    public final String bold(String text) {
        // toUpperCase uses the default locale's case rules.
        return text.toUpperCase();
    }

    public final String line(String text) {
        return text + "\n";
    }

    public final String boldLine(String text) {
        // Example: 'Results' becomes '--- RESULTS ---' followed by a newline.
        return line("--- " + text.toUpperCase() + " ---");
    }

    public final String link(String text, String url) {
        return text + " (" + url + ")";
    }

    public final String image(String url) {
        return "Image: " + url;
    }

    public final String formatRow(TableView table) {
        StringBuilder formatted = new StringBuilder();
        // Every row ends with '\n', including the last one.
        int rowNo = 0;
        Iterator rowNamesIterator = table.getRowNames().iterator();
        while (rowNamesIterator.hasNext()) {
            String rowName = (String) rowNamesIterator.next();
            formatted.append(rowName);
            int colNo = 0;
            Iterator columnNamesIterator = table.getColumnNames().iterator();
            while (columnNamesIterator.hasNext()) {
                String columnName = (String) columnNamesIterator.next();
                formatted.append(" --- ").append(columnName).append(" = ")
                        .append(table.getValue(rowNo, colNo));
                ++colNo;
            }

            formatted.append("\n");
            ++rowNo;
        }

        return formatted.toString();
    }

    public final String code(String text) {
        // Code gets a '--- PQL CODE ---' heading line, followed by the text unchanged.
        return this.boldLine("PQL CODE") + text;
    }
}
