/*
 * Runs a view's work for each board change as an UpdateTask on its own TaskRunner, and keeps
 * finished results in a map keyed by board state so that a repeated state is shown without
 * recomputing. Subclasses supply showWorking, compute and showResult; load enables the runner, and
 * cancel or reset disable it.
 */
package eldenex.ui.explorer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import eldenex.ui.app.TaskRunner;
import eldenex.ui.context.BoardState;

abstract class CachedPanel implements ExplorerView
{

	protected final JPanel panel = new JPanel();

	private final TaskRunner executor = new TaskRunner();

	final Map cache = Collections.synchronizedMap(new HashMap<BoardState,Object>());

	@Override
	public final JPanel getPanel()
	{
		return panel;
	}

	@Override
	public final void load()
	{
		executor.enable();
	}

	@Override
	public final void cancel()
	{
		executor.disable();
	}

	/**
	 * Stops the running task (its solver run ends within one poll) and the worker thread.
	 */
	@Override
	public final void reset()
	{
		executor.disable();
		executor.shutdown();
	}

	@Override
	public final void resultChanged(BoardState query)
	{
		// Changes that arrive before load, or after cancel or reset, are dropped.
		if (executor.isDisabled())
		{
			return;
		}

		executor.start(new UpdateTask(this, query));
	}

	protected boolean isCacheable()
	{
		return true;
	}

	protected abstract void showWorking(BoardState query);

	protected abstract void showResult(Object result, BoardState query);

	protected abstract Object compute(BoardState query, AtomicBoolean cancelled);
}
