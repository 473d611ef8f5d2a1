/*
 * Turns report text into lower-case bracket tags without table markup. A table becomes one text
 * line per row, an image becomes a link with fixed text, and code passes through untouched.
 */
package eldenex.ui.format;

import java.util.Iterator;
import java.util.List;

import eldenex.ui.oracle.report.TableView;

final class LegacyBbCodeFormatter implements MarkupFormatter {
    public final String escape(String text) {
        return text;
    }

    public final String paragraph(String text) {
        return text + "\n\n";
    }

    public final String code(String text) {
        return text;
    }

    public final String bold(String text) {
        return "[b]" + text + "[/b]";
    }

    public final String line(String text) {
        return text + "\n";
    }

    public final String boldLine(String text) {
        // Applies bold and then the newline, so 'X' becomes '[b]X[/b]\n'.
        return this.line(this.bold(text));
    }

    public final String formatRow(TableView table) {
        StringBuilder formatted = new StringBuilder();
        List columnNames = table.getColumnNames();
        // rowNo starts at -1 and is incremented before use, so the first row is index 0 and gets
        // no leading newline. Rows are separated by '\n' rather than ended by it.
        int rowNo = -1;
        Iterator rowNamesIterator = table.getRowNames().iterator();
        while (rowNamesIterator.hasNext()) {
            String rowName = (String) rowNamesIterator.next();
            ++rowNo;
            if (rowNo > 0) {
                formatted.append("\n");
            }

            formatted.append(rowName);
            int columnNo = 0;
            while (columnNo < columnNames.size()) {
                // Example: a row 'Hero' with columns Win and Tie gives 'Hero --- Win = [b]55%[/b]
                // --- Tie = [b]2%[/b]'.
                formatted.append(" --- ")
                        .append((String) columnNames.get(columnNo))
                        .append(" = ")
                        .append(this.bold(table.getValue(rowNo, columnNo)));
                ++columnNo;
            }
        }

        return formatted.toString();
    }

    public final String link(String text, String url) {
        return "[url=" + url + "]" + text + "[/url]";
    }

    public final String image(String url) {
        return this.link("click here to view graph", url);
    }
}
