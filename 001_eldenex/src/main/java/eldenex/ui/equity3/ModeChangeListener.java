/*
 * Whenever the owning ModeRow's mode box fires, the row's status is recomputed and set again, so
 * its status model sees the current choice.
 */
package eldenex.ui.equity3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeChangeListener implements ActionListener
{

	private ModeRow owner;

	ModeChangeListener(ModeRow owner)
	{
		this.owner = owner;
	}
//End ModeChangeListener(ModeRow)

	public final void actionPerformed(ActionEvent event)
	{
		owner.setStatus(owner.getStatus());
	}
//End public void actionPerformed(ActionEvent)
}
