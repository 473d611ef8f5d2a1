package eldenex.ui.equity2;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eldenex.util.Maybe;

/**
 * Registered on both the board and dead fields. Each instance reads both fields, so an edit to
 * either updates both values.
 */
final class FieldsDocumentListener implements DocumentListener
{

	private EquityModel owner;
	private JTextField firstField;
	private JTextField secondField;

	FieldsDocumentListener(EquityModel equitymodel, JTextField jtextfield, JTextField jtextfield1)
	{
		owner = equitymodel;
		firstField = jtextfield;
		secondField = jtextfield1;
	}

	private void pushFields()
	{
		// Both values must be stored before the loop, because buildQuery reads them from the
		// owner.
		owner.boardText = firstField.getText();
		owner.deadText = secondField.getText();
		for(Iterator iterator = owner.labelResults.keySet().iterator(); iterator.hasNext();)
		{
			JLabel label = (JLabel)iterator.next();
			AtomicReference reference;
			CachedHandQuery h1 = (CachedHandQuery)(reference = (AtomicReference)owner.labelResults.get(label)).get();
			// Rebuilt with the label's current hand and the new cards; old stats are dropped.
			reference.set(new CachedHandQuery(owner.buildQuery(h1.handName()), Maybe.empty()));
			label.setText(((String) (h1.handName().length() != 0 ? "working..." : "")));
			label.setToolTipText(null);
		}

		owner.refresher.refresh();
	}

	/**
	 * Every insert, removal or attribute change rebuilds all labels and triggers a refresh.
	 */
	public final void insertUpdate(DocumentEvent documentevent)
	{
		pushFields();
	}

	public final void removeUpdate(DocumentEvent documentevent)
	{
		pushFields();
	}

	public final void changedUpdate(DocumentEvent documentevent)
	{
		pushFields();
	}
}
