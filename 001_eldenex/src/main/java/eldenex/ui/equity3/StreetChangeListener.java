/*
 * When the hand box changes, the row's current board is applied again, which recomputes the
 * TurnRiverRow status for the new selection.
 */
package eldenex.ui.equity3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StreetChangeListener implements ActionListener
{

	private TurnRiverRow owner;

	StreetChangeListener(TurnRiverRow owner)
	{
		this.owner = owner;
	}
//End final StreetChangeListener(TurnRiverRow)

	public final void actionPerformed(ActionEvent aE)
	{
		owner.setBoardState(owner.board);
	}
//End public void actionPerformed(ActionEvent)
}
