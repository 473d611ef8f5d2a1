package eldenex.ui.enablement;

/**
 * Shared by groups and single components, so either can be added to a ToggleGroup.
 */
public interface Enableable {

	/**
	 * Switches the state of something on or off
	 * 
	 * @param enabled
	 *            the new state
	 */
	void setEnabled2(final boolean enabled);
}
