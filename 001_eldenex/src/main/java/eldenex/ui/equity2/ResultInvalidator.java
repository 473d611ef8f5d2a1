/*
 * On a registry change, clears the shared cache and marks each label that already had stats as
 * working, so the following refresh recomputes them.
 */
package eldenex.ui.equity2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;

import eldenex.poker.registry.RegistryListener;
import eldenex.util.Maybe;

final class ResultInvalidator
	implements RegistryListener
{

	private Map labelResults;
	private HandStatsCache owner;

	ResultInvalidator(HandStatsCache owner, Map labelResults)
	{
		this.owner = owner;
		this.labelResults = labelResults;
	}

	@Override
	public final void changed()
	{
		owner.cache.clear();
		for(Iterator iterator = labelResults.keySet().iterator(); iterator.hasNext();)
		{
			JLabel label = (JLabel)iterator.next();
			AtomicReference reference;
			CachedHandQuery entry;
			// Labels without stats are already awaiting computation and are left alone.
			if((entry = (CachedHandQuery)(reference = (AtomicReference)labelResults.get(label)).get()).stats.isPresent())
			{
				label.setText("working...");
				label.setToolTipText("");
				// compareAndSet keeps any entry a listener stored after this one was read.
				reference.compareAndSet(entry, entry.withStats(Maybe.empty()));
			}
		}

		owner.refresh();
	}
}
