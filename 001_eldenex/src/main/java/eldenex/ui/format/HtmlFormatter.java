/*
 * Turns report text into HTML. Text is escaped with Commons Lang escapeHtml, and each piece is
 * wrapped in an element that carries a ppt-prefixed class and inline styles. The table tag methods
 * feed TableFormatter.formatRow, which passes every header and cell text through escape before
 * inserting it.
 */
package eldenex.ui.format;

import org.apache.commons.lang.StringEscapeUtils;

final class HtmlFormatter extends TableFormatter implements MarkupFormatter {
    public final String escape(String text) {
        // Replaces characters such as <, > and & with entities so they display as text.
        return StringEscapeUtils.escapeHtml(text);
    }

    public final String paragraph(String text) {
        // Each paragraph becomes a section div followed by a grey divider div 5px high.
        return "<div class='pptsection'>\n" + text + "\n</div>\n"
                + "<div class='pptdivider' style='width: auto; "
                + "background: #676767;height: 5px; margin-bottom: 5px; margin-top: 5px;'></div>\n\n";
    }

    public final String bold(String text) {
        return "<span class='pptbold' style='font-weight:bold;'>" + text + "</span>";
    }

    public final String line(String text) {
        // The <br/> is what breaks the line in rendered HTML. The newlines only shape the source.
        return text + "\n<br/>\n";
    }

    public final String boldLine(String text) {
        return "<span class='pptheader' style='font-size:1.2em;'>" + text + "</span><br/>\n";
    }

    public final String image(String url) {
        // The url is placed inside a single-quoted src attribute, with a fixed alt text.
        return "<img class='pptimage' src='" + url + "' alt='chart' />";
    }

    public final String link(String text, String url) {
        return "<a class='pptlink' href='" + url + "'>" + text + "</a>";
    }

    @Override
    public final String openTable() {
        return "<table class='ppttable'>\n";
    }

    @Override
    public final String closeTable() {
        return "</table>\n";
    }

    @Override
    public final String openHeaderRow() {
        return "<tr>";
    }

    @Override
    public final String closeHeaderRow() {
        return "</tr>\n";
    }

    @Override
    public final String openHeaderCell() {
        return "<th>";
    }

    @Override
    public final String closeHeaderCell() {
        return "</th>";
    }

    @Override
    public final String openRow() {
        return "<tr>";
    }

    @Override
    public final String closeRow() {
        return "</tr>\n";
    }

    @Override
    public final String openCell() {
        return "<td>";
    }

    @Override
    public final String closeCell() {
        return "</td>";
    }

    public final String code(String text) {
        // pre keeps the whitespace and line breaks of the text.
        return "<pre>\n" + text + "\n</pre>";
    }
}
