/*
 * Toggles a HandCell's selection on each mouse click and notifies the cell's listeners, which
 * receive null as the text.
 */
package eldenex.ui.layerdialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CellClickListener extends MouseAdapter
{
	CellClickListener(HandCell cell)
	{
		super();
		this.cell = cell;
	}

	@Override
	public final void	mouseClicked(MouseEvent mouseevent)
	{
		cell.setSelected(!cell.selected);
		cell.fireSelectionChanged(null);
	}

	private HandCell cell;
}
