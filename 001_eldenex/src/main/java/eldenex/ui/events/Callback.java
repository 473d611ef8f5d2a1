package eldenex.ui.events;

/**
 * A no-argument action that an EventSource runs when it fires.
 */
public interface Callback {

	/** Calls this callback */
	void call();

}
