package eldenex.ui.equity2;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import eldenex.poker.GameTypes;
import eldenex.util.Maybe;

/**
 * Runs on the single executor thread. Stats are computed here, blocking this thread, and then
 * pushed to each label.
 */
final class CacheRefreshTask implements Runnable
{

	private HandStatsCache owner;

	CacheRefreshTask(HandStatsCache handstatscache)
	{
		owner = handstatscache;
	}

	public final void run()
	{
		for(Iterator iterator = owner.labelResults.keySet().iterator(); iterator.hasNext();)
		{
			JLabel label = (JLabel)iterator.next();
			AtomicReference reference;
			CachedHandQuery h1;
			CachedHandQuery h2 = (h1 = (CachedHandQuery)(reference = (AtomicReference)owner.labelResults.get(label)).get());
			// A NONE game shows empty stats without computing anything.
			if(h1.query.getGame() == GameTypes.NONE)
			{
				try
				{
					// Blocks until the label is updated. Interruption and update failures are
					// ignored.
					SwingUtilities.invokeAndWait(new LabelUpdateTask(owner, label, HandStats.EMPTY));
				}
				catch(InterruptedException e) { }
				catch(InvocationTargetException e) { }
			} else
			if(h2.stats.isPresent())
			{
				try
				{
					SwingUtilities.invokeAndWait(new LabelUpdateTask(owner, label, (HandStats)h2.stats.get()));
				}
				catch(InterruptedException e) { }
				catch(InvocationTargetException e) { }
			} else
			{
				CachedHandQuery h3;
				if((h3 = (CachedHandQuery)owner.cache.get(h2)) == null)
				{
					// Computed on a cache miss, under the stats-free query as key.
					h3 = h2.withStats(Maybe.of(h2.getStats()));
					owner.cache.put(h2, h3);
				}
				// If the label's entry changed during computation, the result is cached but not
				// shown; the refresh queued by that change handles the new entry.
				if(reference.compareAndSet(h2, h3))
				{
					try
					{
						SwingUtilities.invokeAndWait(new LabelUpdateTask(owner, label, (HandStats)h3.stats.get()));
					}
					catch(InterruptedException e) { }
					catch(InvocationTargetException e) { }
				}
			}
		}

	}
}
