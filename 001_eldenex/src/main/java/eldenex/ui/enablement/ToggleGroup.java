/*
 * Passes one disabled flag to every registered Enableable, in the order they were added, whether
 * it is a nested group or a wrapped Swing component.
 */
package eldenex.ui.enablement;

import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JComponent;

public final class ToggleGroup implements Enableable {

	private final Collection toggles = new LinkedList();

	public void addToggle(final Enableable toggle) {
		toggles.add(toggle);
	}

	public void addComponent(final JComponent comp) {
		// The component is wrapped in a ComponentEnabler, so it gets the same flag, inverted.
		toggles.add(new ComponentEnabler(this, comp));
	}

	public void setDisabled(final boolean disabled) {
		for (final Enableable toggle : (Collection<Enableable>) toggles) {
			toggle.setDisabled(disabled);
		}
	}
}
