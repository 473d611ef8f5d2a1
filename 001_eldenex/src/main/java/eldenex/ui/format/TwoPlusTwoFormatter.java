/*
 * Supplies 2+2 forum markup. The table hooks emit a [table=head] block in which every cell ends
 * with a pipe and every row ends with a newline. The text methods wrap content in bracket tags.
 */
package eldenex.ui.format;

final class TwoPlusTwoFormatter extends TableFormatter implements MarkupFormatter {

	@Override
	protected String openTable() {
		return "[table=head]";
	}

	@Override
	protected String closeTable() {
		return "[/table]";
	}

	@Override
	protected String openHeaderRow() {
		return "";
	}
	
	@Override
	protected String closeHeaderRow() {
		return "\n";
	}
	
	@Override
	protected String openHeaderCell() {
		return "";
	}
	
	@Override
	protected String closeHeaderCell() {
		// Each header cell and data cell is closed by a pipe, so a row holding A and B comes out
		// as A|B| followed by a newline.
		return "|";
	}
	
	@Override
	protected String openRow() {
		return "";
	}
	
	@Override
	protected String closeRow() {
		return "\n";
	}
	
	@Override
	protected String openCell() {
		return "";
	}
	
	@Override
	protected String closeCell() {
		return "|";
	}
	
	public String escape(final String line) {
		// A pipe would be read as a cell separator, so it becomes a slash: a|b turns into a/b.
		return line.replace("|", "/");
	}

	public String paragraph(final String input) {
		return input + "\n\n";
	}

	public String bold(final String input) {
		return "[b]" + input + "[/b]";
	}

	public String line(final String input) {
		return input + "\n";
	}

	public String boldLine(final String input) {
		// The bold tags go inside the line, so the newline comes after [/b].
		return line(bold(input));
	}

	public String link(final String label, final String url) {
		return "[URL='" + url + "']" + label + "[/URL]";
	}

	public String image(final String url) {
		return "[IMG]" + url + "[/IMG]";
	}

	public String code(final String text) {
		return "[CODE]\n" + text + "[/CODE]";
	}
}
