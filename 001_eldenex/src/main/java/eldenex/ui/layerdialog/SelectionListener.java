/*
 * Selection-change callback; a cell click passes null as the text.
 */
package eldenex.ui.layerdialog;

interface SelectionListener
{
	public abstract void	onSelectionChanged(String s);
}
