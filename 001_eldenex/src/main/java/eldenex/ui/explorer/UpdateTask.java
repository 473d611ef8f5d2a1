/*
 * Handles one board-state update for a CachedPanel. onRun shows the working state, takes the
 * result from the panel's cache or computes it, then shows it. onStop only sets the flag that each
 * of those steps checks.
 */
package eldenex.ui.explorer;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import eldenex.ui.app.TaskListener;
import eldenex.ui.context.BoardState;

final class UpdateTask implements TaskListener
{
	private final AtomicBoolean cancelled;

	final BoardState query;

	final CachedPanel panel;

	UpdateTask(CachedPanel panel, BoardState query)
	{
		this.panel = panel;
		this.query = query;

		cancelled = new AtomicBoolean(false);
	}

	@Override
	public final void onStop()
	{
		cancelled.set(true);
	}

	@Override
	public final void onRun()
	{
		try
		{
			if (cancelled.get()) return;

			// Blocks until the event thread has shown the working state, so onRun must not itself
			// run on the event thread.
			SwingUtilities.invokeAndWait(new ShowWorkingTask(this));

			if (cancelled.get()) return;

			Object result = panel.cache.get(query);
			if (result == null)
			{
				result = panel.compute(query, cancelled);
				// A cancelled run is not cached, because compute may return an empty value when
				// stopped early.
				if (panel.isCacheable() && !cancelled.get())
				{
					panel.cache.put(query, result);
				}
			}

			if (cancelled.get()) return;

			SwingUtilities.invokeAndWait(new ShowResultTask(this, result));

		}
		catch (InterruptedException e)
		{
			return;
		}
		catch (InvocationTargetException e1)
		{
			// Exceptions thrown inside showWorking or showResult are rethrown unchecked.
			throw new RuntimeException(e1);
		}
	}
}
