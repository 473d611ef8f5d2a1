/*
 * Resets the ExplorerTabs held by the given RangeExplorer when its window closes.
 */
package eldenex.ui.explorer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExplorerWindowListener extends WindowAdapter
{
	private RangeExplorer explorer;
	
	ExplorerWindowListener(RangeExplorer explorer)
	{
		this.explorer = explorer;
	}

	@Override
	public final void windowClosed(WindowEvent e)
	{
		explorer.explorer.reset();
	}
}
