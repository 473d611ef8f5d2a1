/*
 * Lists the output markups the user can choose, pairing each display name with a formatter and
 * forwarding every markup call to it. Callers pick a format once and render through the enum
 * constant. Each constant holds a single formatter created when the enum is initialised and shared
 * by every use.
 */
package eldenex.ui.format;

import eldenex.ui.oracle.report.ResultTable;

public enum OutputFormat {

	TWOPLUSTWO("2+2 forums", new TwoPlusTwoFormatter()),
	BBCODE("BBCode (forum.eldenex.com and others)", new BbCodeFormatter()),
	DC("DeucesCracked forums", new LegacyBbCodeFormatter()),
	HTML("HTML", new HtmlFormatter()), RAW_TEXT("Raw Text", new UpperCaseFormatter());

	private final String displayName;

	private final MarkupFormatter formatter;

	private OutputFormat(final String name, final MarkupFormatter fmt) {
		formatter = fmt;
		displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String escape(final String s) {
		return formatter.escape(s);
	}

	public String paragraph(final String s) {
		return formatter.paragraph(s);
	}

	public String bold(final String s) {
		return formatter.bold(s);
	}

	public String line(final String s) {
		return formatter.line(s);
	}

	public String boldLine(final String s) {
		return formatter.boldLine(s);
	}

	/**
	 * The whole ResultTable is passed to formatRow as a TableView, so this one call renders the
	 * report table in the chosen markup.
	 */
	public String formatReport(final ResultTable table) {
		return formatter.formatRow(table);
	}

	public String link(final String label, final String target) {
		return formatter.link(label, target);
	}

	public String image(final String url) {
		return formatter.image(url);
	}

	public String code(final String s) {
		return formatter.code(s);
	}
}
