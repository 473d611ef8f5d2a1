/*
 * Keeps the model's board and dead text in step with their fields and, on any edit, rebuilds every
 * label's entry so that stats are recomputed against the new cards.
 */
package eldenex.ui.equity2;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eldenex.util.Maybe;

final class FieldsDocumentListener implements DocumentListener
{

	private EquityModel owner;
	private JTextField boardField;
	private JTextField deadField;

	FieldsDocumentListener(EquityModel owner, JTextField boardField, JTextField deadField)
	{
		this.owner = owner;
		this.boardField = boardField;
		this.deadField = deadField;
	}

	private void pushFields()
	{
		// Stored before the loop because buildQuery reads these fields.
		owner.boardText = boardField.getText();
		owner.deadText = deadField.getText();
		for(Iterator iterator = owner.labelResults.keySet().iterator(); iterator.hasNext();)
		{
			JLabel label = (JLabel)iterator.next();
			AtomicReference reference;
			CachedHandQuery entry = (CachedHandQuery)(reference = (AtomicReference)owner.labelResults.get(label)).get();
			// Keeps each label's hand text but drops its stats; the label shows working... only
			// when it has a hand.
			reference.set(new CachedHandQuery(owner.buildQuery(entry.handName()), Maybe.empty()));
			label.setText(entry.handName().length() != 0 ? "working..." : "");
			label.setToolTipText(null);
		}

		// One refresh covers all the labels reset above.
		owner.refresher.refresh();
	}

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
