package eldenex.ui.equity3;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.poker.Hand2;
import eldenex.util.Maybe;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusModel;
import eldenex.ui.view.SettingsView;

final class TurnRiverRow extends StatusModel implements SettingsView
{

	private final JPanel panel;
	BoardState board;
	private final String name;
	final JComboBox handBox;
	final JComboBox streetBox;
	private final Context context;

	TurnRiverRow(String tag, Context context)
	{
		this.name = tag;
		this.context = context;

		this.panel = new JPanel(new GridBagLayout());

		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;

		gbc.gridx = 0;
		panel.add(new JLabel("for each"), gbc);

		gbc.gridx++;
		String[] streets =
		{
			"turn", "river"
		};
		streetBox = new JComboBox(streets);
		panel.add(streetBox, gbc);

		gbc.gridx++;
		panel.add(new JLabel("card for "), gbc);

		gbc.gridx++;
		// The player choices are fixed from the hands entered at construction. setBoardState does not
		// refill them.
		handBox = new JComboBox(context.getBoardState().getHands().toArray());
		handBox.addActionListener(new StreetChangeListener(this));
		panel.add(handBox, gbc);

		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add(Box.createHorizontalGlue(), gbc);

		// This runs after the boxes exist, because getStatus reads handBox.
		setBoardState(context.getBoardState());
	}
//End TurnRiverRow(String, Context)

	public final JPanel getPanel()
	{
		return panel;
	}
//End public JPanel getPanel()

	public final CompletionState getStatus()
	{
		// The row is complete only for a Hand2 hand whose board contains the selected card.
		// Anything else is INCOMPLETE, never EMPTY.
		if(!(board.getGame() instanceof Hand2))
		{
			return CompletionState.INCOMPLETE;
		}
		if(!board.getHands().contains(handBox.getSelectedItem().toString()))
		{
			return CompletionState.INCOMPLETE;
		}
		return CompletionState.COMPLETE;
	}
//End public final CompletionState getStatus()

	public final Maybe getSummary()
	{
		// The summary uses the currently selected card and street names.
		return Maybe.of(new EquityBreakdown(name, handBox.getSelectedItem().toString(), streetBox.getSelectedItem().toString(), context));
	}
//End public Maybe getSummary()

	public final void setBoardState(BoardState board)
	{
		// A null board is ignored, and the previous board is kept.
		if(board == null)
			return;

		this.board = board;

		setStatus(getStatus());
	}
//End public void setBoardState(BoardState)

	public final void setDisabled(boolean flag)
	{
		for(Iterator<JComboBox> iter = Arrays.asList(streetBox, handBox).iterator(); iter.hasNext();)
		{
			JComboBox box = iter.next();
			{
				box.setEnabled(!flag);
			}
		}
	}
//End public void setDisabled(boolean)
}
