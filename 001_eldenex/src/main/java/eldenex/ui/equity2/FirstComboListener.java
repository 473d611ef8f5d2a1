/*
 * Reacts to a new choice in the first combo box, whose item selects the game code for every query,
 * by rebuilding each label's entry and starting one refresh.
 */
package eldenex.ui.equity2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import eldenex.util.Maybe;

final class FirstComboListener implements ActionListener
{

	private EquityModel owner;
	private JComboBox combo;

	FirstComboListener(EquityModel owner, JComboBox combo)
	{
		this.owner = owner;
		this.combo = combo;
	}

	public final void actionPerformed(ActionEvent event)
	{
		String selection = combo.getSelectedItem().toString();
		// Choosing the current item again does nothing, so no entries are cleared or recomputed.
		if(!owner.firstSelection.equals(selection))
		{
			// Set before the loop because buildQuery reads it.
			owner.firstSelection = selection;
			for(Iterator iterator = owner.labelResults.keySet().iterator(); iterator.hasNext();)
			{
				JLabel label = (JLabel)iterator.next();
				AtomicReference reference;
				CachedHandQuery entry = (CachedHandQuery)(reference = (AtomicReference)owner.labelResults.get(label)).get();
				reference.set(new CachedHandQuery(owner.buildQuery(entry.handName()), Maybe.empty()));
				label.setText(entry.handName().length() != 0 ? "working..." : "");
				label.setToolTipText(null);
			}

			owner.refresher.refresh();
		}
	}
}
