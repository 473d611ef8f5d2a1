/*
 * Ties one input field to its label: each edit shows a placeholder, swaps in a fresh entry for the
 * trimmed hand text with no stats, and submits a refresh.
 */
package eldenex.ui.equity2;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eldenex.util.Maybe;

final class LabelDocumentListener implements DocumentListener
{

	private EquityModel owner;
	private JTextField field;
	private JLabel label;

	LabelDocumentListener(EquityModel owner, JTextField field, JLabel label)
	{
		this.owner = owner;
		this.field = field;
		this.label = label;
	}

	private void refreshLabel()
	{
		// Trimmed so that whitespace alone counts as no hand and blanks the label.
		String hand = field.getText().trim();
		label.setText(hand.length() != 0 ? "working..." : "");
		label.setToolTipText(null);
		((AtomicReference)owner.labelResults.get(label)).set(new CachedHandQuery(owner.buildQuery(hand), Maybe.empty()));
		// Every edit queues a refresh; tasks run in order, and each works from whatever entries
		// are current when it runs.
		owner.refresher.refresh();
	}

	public final void insertUpdate(DocumentEvent documentevent)
	{
		refreshLabel();
	}

	public final void removeUpdate(DocumentEvent documentevent)
	{
		refreshLabel();
	}

	public final void changedUpdate(DocumentEvent documentevent)
	{
		refreshLabel();
	}
}
