package eldenex.ui.enablement;

/**
 * Shared by groups and single components, so either can be added to a ToggleGroup.
 */
public interface Enableable {

	/**
	 * Switches the state of something on or off
	 * 
	 * @param disabled
	 *            the new state; true disables
	 */
	void setDisabled(final boolean disabled);
}
