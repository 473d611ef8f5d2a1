/*
 * On each action, reads the checkbox's current selection, passes it to setShowItemLabels and then
 * persists, so the saved settings hold the toggled state.
 */
package eldenex.ui.oracle.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SecondaryFlagListener implements ActionListener
{
	private RenderingPreferencesPanel owner;
	private JCheckBox checkBox;
	
	SecondaryFlagListener(RenderingPreferencesPanel owner, JCheckBox checkBox)
	{
		this.owner = owner;
		this.checkBox = checkBox;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		owner.settings.setShowItemLabels(checkBox.isSelected());
		owner.persist();
	}
}
