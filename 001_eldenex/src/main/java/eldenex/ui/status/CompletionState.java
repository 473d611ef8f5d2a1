package eldenex.ui.status;

/**
 * For widgets that need to display a recommended state, like "everything is fine" or "you need to do something".
 */
public enum CompletionState {

	/** All systems green for launch */
	COMPLETE,

	/** Not all fields have been filled in yet */
	INCOMPLETE,

	/** No fields have been filled in */
	EMPTY;


}
