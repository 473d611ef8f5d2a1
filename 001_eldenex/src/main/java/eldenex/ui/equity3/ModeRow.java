/*
 * Row that lets the user pick a search mode from a combo box and, when queried, builds an
 * EquityItem from that mode and the board's equity data.
 */
package eldenex.ui.equity3;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import eldenex.ui.app.SearchMode;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.view.Pane;

final class ModeRow extends QuestionPanelBase
{

	private final static Map modesByName;

	static
	{
		// Display names map to modes; this key set is the only source of box entries, so a mode
		// added here also appears in the box.
		modesByName = new HashMap();
		modesByName.put("Auto", SearchMode.AUTO);
		modesByName.put("Exhaustive", SearchMode.EXHAUSTIVE);
		modesByName.put("Randomized", SearchMode.RANDOMIZED);
	}
//End static initializer

	private final JComboBox modeBox;

	ModeRow(Context context, String tag, SearchMode mode)
	{
		super(context, tag, 1);
		final JPanel panel = super.getPanel();
		panel.setLayout(new GridBagLayout());
		// The names are sorted because the map's order is not fixed, which gives the box the
		// entries Auto, Exhaustive, Randomized.
		List names = new ArrayList(modesByName.keySet());
		Collections.sort(names);
		modeBox = new JComboBox(names.toArray(new Object[names.size()]));
		panel.add(modeBox);
		modeBox.addActionListener(new ModeChangeListener(this));

		// Finds the name mapped to the given mode; if none matches, the box keeps the first entry
		// it selected on construction.
		for(Object key : modesByName.keySet())
		{
			String name = (String) key;
			if(((SearchMode) modesByName.get(name)).equals(mode))
				modeBox.setSelectedItem(name);
		}
	}
//End ModeRow(Context, String, SearchMode)

	@Override
	protected final Pane createQuery(String newTag, BoardState board)
	{
		// The mode is read from the box when the query is built, so the latest choice wins; the
		// shown name is mapped back through the same table.
		return new EquityItem(newTag, board.getEquityData(), (SearchMode) modesByName.get(modeBox.getSelectedItem().toString()), context);
	}
}
