/*
 * Base for objects that broadcast selection text. Listeners are kept in registration order, and
 * fireSelectionChanged calls each one synchronously, once for every time it was added.
 */
package eldenex.ui.layerdialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class SelectionNotifier
{
		SelectionNotifier()
		{
				listeners = new ArrayList();
		}

		final void	fireSelectionChanged(String range)
		{
				for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
				{
						((SelectionListener) iterator.next()).onSelectionChanged(range);
				}

		}

		final void	addListener(SelectionListener listener)
		{
				listeners.add(listener);
		}

		private final Collection	listeners;
}
