/*
 * Adapts one Swing component to Enableable, turning a disabled flag into the component's inverted
 * enabled state.
 */
package eldenex.ui.enablement;

import javax.swing.JComponent;

final class ComponentEnabler implements Enableable {

	private JComponent component;

	ComponentEnabler(final ToggleGroup parentGroup, final JComponent comp) {
		component = comp;
	}

	public void setDisabled(boolean disabled) {
		// Inverted
		component.setEnabled(!disabled);
	}
}
