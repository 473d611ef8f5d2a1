/*
 * On each action, reads the checkbox's current selection, passes it to setShowPql and then
 * persists, so the save holds the toggled state.
 */
package eldenex.ui.oracle.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class PrimaryFlagListener implements ActionListener
{
	private RenderingPreferencesPanel owner;
	private JCheckBox checkBox;
	
	PrimaryFlagListener(RenderingPreferencesPanel owner, JCheckBox checkBox)
	{
		this.owner = owner;
		this.checkBox = checkBox;
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		owner.settings.setShowPql(checkBox.isSelected());
		owner.persist();
	}
}
