/*
 * Registers callbacks and runs them in the order they were added, on each fire.
 */
package eldenex.ui.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSource {

	/**
	 * Copy-on-write: callbacks added while firing are not run in that same pass.
	 */
	private final List callbacks = new CopyOnWriteArrayList();

	public final void addCallback(final Callback cb) {
		callbacks.add(cb);
	}

	public final void fireCallbacks() {
		for (Callback cb: (List<Callback>) callbacks)
			cb.call();
	}


}
