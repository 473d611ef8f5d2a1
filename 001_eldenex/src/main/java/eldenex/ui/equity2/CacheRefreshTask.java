/*
 * Runs on the cache's worker thread and brings every bound label up to date with its current
 * entry. For each label it reads the entry from its AtomicReference, finds or computes the stats,
 * and pushes the result through SwingUtilities.invokeAndWait, which holds the worker until the
 * Swing event thread has applied it.
 */
package eldenex.ui.equity2;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import eldenex.poker.GameTypes;
import eldenex.util.Maybe;

final class CacheRefreshTask implements Runnable
{

	private HandStatsCache owner;

	CacheRefreshTask(HandStatsCache owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		for(Iterator iterator = owner.labelResults.keySet().iterator(); iterator.hasNext();)
		{
			JLabel label = (JLabel)iterator.next();
			AtomicReference reference;
			CachedHandQuery entry = (CachedHandQuery)(reference = (AtomicReference)owner.labelResults.get(label)).get();
			// A query with no game gets blank text and tooltip, as HandStats.EMPTY renders to
			// empty strings.
			if(entry.query.getGame() == GameTypes.NONE)
			{
				try
				{
					SwingUtilities.invokeAndWait(new LabelUpdateTask(owner, label, HandStats.EMPTY));
				}
				catch(InterruptedException e) { }
				catch(InvocationTargetException e) { }
			} else
			if(entry.stats.isPresent())
			{
				try
				{
					SwingUtilities.invokeAndWait(new LabelUpdateTask(owner, label, (HandStats)entry.stats.get()));
				}
				catch(InterruptedException e) { }
				catch(InvocationTargetException e) { }
			} else
			{
				CachedHandQuery computed;
				// A cache hit needs an equal query and the very same stats object; on a miss
				// getStats computes here, on the worker.
				if((computed = (CachedHandQuery)owner.cache.get(entry)) == null)
				{
					computed = entry.withStats(Maybe.of(entry.getStats()));
					owner.cache.put(entry, computed);
				}
				// If a listener replaced the entry meanwhile, the result is not shown; that
				// listener's own refresh handles the newer entry.
				if(reference.compareAndSet(entry, computed))
				{
					try
					{
						SwingUtilities.invokeAndWait(new LabelUpdateTask(owner, label, (HandStats)computed.stats.get()));
					}
					catch(InterruptedException e) { }
					catch(InvocationTargetException e) { }
				}
			}
		}

	}
}
