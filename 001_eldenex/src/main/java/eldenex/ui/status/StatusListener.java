package eldenex.ui.status;

/**
 * StatusModel calls this only when the new state differs from the last one it set.
 */
public interface StatusListener {

	/** Called when something has changed the fill status of the field */
	void onStatusChanged(final CompletionState newStatus);

}
