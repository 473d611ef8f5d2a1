/*
 * Turns report text into bracket-tag markup by wrapping each piece of text in tags such as [B],
 * [CODE], [URL] and [IMG]. The table tag methods supply the strings that TableFormatter.formatRow
 * emits in turn for the table, the header row, the data rows and each cell.
 */
package eldenex.ui.format;

final class BbCodeFormatter extends TableFormatter implements MarkupFormatter {
    /**
     * Text is returned as given, so a bracket inside a value reaches the output unchanged.
     */
    public final String escape(String text) {
        return text;
    }

    public final String paragraph(String text) {
        return text + "\n\n";
    }

    public final String code(String text) {
        return "[CODE]\n" + text + "[/CODE]";
    }

    public final String bold(String text) {
        return "[B]" + text + "[/B]";
    }

    public final String line(String text) {
        return text + "\n";
    }

    public final String boldLine(String text) {
        // Marks a heading by a size tag rather than [B] and ends it with a newline.
        return "[SIZE=3]" + text + "[/SIZE]\n";
    }

    public final String link(String text, String url) {
        return "[URL='" + url + "']" + text + "[/URL]";
    }

    public final String image(String url) {
        return "[IMG]" + url + "[/IMG]";
    }

    @Override
    public final String openTable() {
        return "[TABLE]\n";
    }

    @Override
    public final String closeTable() {
        return "[/TABLE]\n";
    }

    @Override
    public final String openHeaderRow() {
        return "[TR]";
    }

    @Override
    public final String closeHeaderRow() {
        return "[/TR]\n";
    }

    @Override
    public final String openHeaderCell() {
        // A header cell is a data cell with bold inside it, so closeHeaderCell must close the two
        // tags in the reverse order.
        return "[TD][B]";
    }

    @Override
    public final String closeHeaderCell() {
        return "[/B][/TD]";
    }

    @Override
    public final String openRow() {
        return "[TR]";
    }

    @Override
    public final String closeRow() {
        return "[/TR]\n";
    }

    @Override
    public final String openCell() {
        return "[TD]";
    }

    @Override
    public final String closeCell() {
        return "[/TD]";
    }
}
