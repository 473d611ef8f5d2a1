/*
 * Declares the markup primitives each output format supplies: escaping, paragraphs, bold text,
 * lines, links, images, code blocks and table rows.
 */
package eldenex.ui.format;

import eldenex.ui.oracle.report.TableView;

interface MarkupFormatter {

	String escape(final String line);

	String paragraph(final String line);

	String bold(final String subject);

	String line(final String line);

	String boldLine(final String line);

	String link(String label, String url);

	String image(String url);

	String formatRow(final TableView table);

	String code(final String text);
}
