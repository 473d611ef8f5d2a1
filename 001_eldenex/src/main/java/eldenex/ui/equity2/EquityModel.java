/*
 * Holds the selections and the board and dead text that every query is built from, plus the map
 * from each bound label to an AtomicReference of its current CachedHandQuery. The constructor
 * takes the current values of both combo boxes and both text fields and attaches listeners that
 * keep them current and rebuild entries. bindLabel adds labels. The same map is handed to
 * HandStatsCache, whose worker thread reads it.
 */
package eldenex.ui.equity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import eldenex.poker.HandParseException;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;
import eldenex.engine.equity.EquityData;
import eldenex.ui.UiHelper;

public final class EquityModel
{

	final Map labelResults;
	String firstSelection;
	String secondSelection;
	String boardText;
	String deadText;
	final HandStatsCache refresher;

	public EquityModel(JComboBox firstBox, JComboBox secondBox, JTextField boardField, JTextField deadField)
	{
		labelResults = new HashMap();
		JComboBox firstCombo = firstBox;
		firstSelection = firstCombo.getSelectedItem().toString();
		firstCombo.addActionListener(new FirstComboListener(this, firstCombo));
		JComboBox secondCombo = secondBox;
		secondSelection = secondCombo.getSelectedItem().toString();
		secondCombo.addActionListener(new SecondComboListener(this, secondCombo));
		boardText = boardField.getText();
		deadText = deadField.getText();
		bindFields(boardField, deadField);
		refresher = new HandStatsCache(labelResults);
	}

	private void bindFields(JTextField boardField, JTextField deadField)
	{
		// Each field gets its own listener, and every listener reads both fields, so an edit in
		// either updates board and dead text together.
		for(Iterator iterator = Arrays.asList(new JTextField[] {
	boardField, deadField
}).iterator(); iterator.hasNext();)
		{
			JTextField field = (JTextField)iterator.next();
			field.getDocument().addDocumentListener(new FieldsDocumentListener(this, boardField, deadField));
		}

	}

	final EquityData buildQuery(String hand)
	{
		ArrayList list;
		(list = new ArrayList()).add(KeyValue.of("player", hand));
		try
		{
			// Reads the model fields at call time, so callers store a new selection or text before
			// rebuilding entries; a HandParseException surfaces as InternalError.
			return new EquityData(list, UiHelper.gameCodeByName(firstSelection), boardText, deadText, UiHelper.firstToken(secondSelection));
		}
		catch(HandParseException ex)
		{
			throw new InternalError();
		}
	}

	public final void bindLabel(JTextField field, JLabel label)
	{
		// A label starts with an entry for an empty hand and no stats until its field changes.
		labelResults.put(label, new AtomicReference(new CachedHandQuery(buildQuery(""), Maybe.empty())));
		field.getDocument().addDocumentListener(new LabelDocumentListener(this, field, label));
	}
}
