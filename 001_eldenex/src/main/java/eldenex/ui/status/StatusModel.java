/*
 * Holds the current CompletionState, unset at first, and tells the registered listeners whenever
 * it is set to a different value.
 */
package eldenex.ui.status;

import java.util.Collection;
import java.util.LinkedList;

import eldenex.util.Maybe;

public class StatusModel {

	private final Collection listeners = new LinkedList();
	/**
	 * Empty until the first setStatus call.
	 */
	private Maybe status = Maybe.empty();

	public final void addListener(final StatusListener statusListener) {
		listeners.add(statusListener);
	}

	public final void removeListener(final StatusListener listener) {
		listeners.remove(listener);
	}

	/** Sets the {@code CompletionState} to {@code newStatus}, notifying listeners if the new state has changed */
	public final void setStatus(final CompletionState newStatus) {
		// An unset status always notifies, so the first call fires even for EMPTY; setting
		// INCOMPLETE twice in a row fires only once.
		final boolean shouldNotify = status.isEmpty() || status.get() != newStatus;
		this.status = Maybe.of(newStatus);


		if (shouldNotify)
			for (StatusListener listener: (Collection<StatusListener>) listeners)
				listener.onStatusChanged(newStatus);
	}


}
