/*
 * Turns a stored string cell value into its display text.
 */
package eldenex.ui.oracle.report;

interface ValueFormatter
{
	public String format(String input);
}
