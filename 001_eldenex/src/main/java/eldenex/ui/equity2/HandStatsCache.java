/*
 * Shares the label map with a cache of computed entries and a single worker thread that runs
 * CacheRefreshTask jobs one at a time, in submit order.
 */
package eldenex.ui.equity2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import eldenex.poker.GameRegistry;

final class HandStatsCache
{

	final Map labelResults;
	/**
	 * Synchronized because the worker reads and writes it while ResultInvalidator clears it.
	 */
	final Map cache = Collections.synchronizedMap(new HashMap());
	private static final ExecutorService executor;

	HandStatsCache(Map labelResults)
	{
		this.labelResults = labelResults;
		// Registry changes invalidate cached stats through this listener.
		GameRegistry.INSTANCE.addListener(new ResultInvalidator(this, labelResults));
	}

	final void refresh()
	{
		executor.submit(new CacheRefreshTask(this));
	}

	static 
	{
		executor = Executors.newFixedThreadPool(1);
	}
}
