/*
 * A single label that shows the text HandQuery renders with toHtml from the board's equity data.
 */
package eldenex.ui.explorer;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;

import eldenex.engine.equity.EquityData;
import eldenex.ui.equity2.HandQuery;
import eldenex.ui.context.BoardState;

final class TextPanel extends CachedPanel implements ExplorerView
{
	private final JLabel label = new JLabel("");

	TextPanel()
	{
		panel.add(label);
	}

	@Override
	protected final void showWorking(BoardState query)
	{
		label.setText("Working...");
	}

	@Override
	protected final Object compute(BoardState query, AtomicBoolean cancelled)
	{
		// An empty string is returned for invalid states, no hands or an early cancel; it is
		// cached like any other result unless the task was cancelled.
		if (!query.isValid()) return "";
		EquityData data = query.getEquityData();
		if (data.getHandCount() == 0 || cancelled.get()) return "";

		return new HandQuery(data).getStats().toHtml();
	}

	@Override
	protected final void showResult(Object result, BoardState query)
	{
		label.setText((String) result);
	}
}
