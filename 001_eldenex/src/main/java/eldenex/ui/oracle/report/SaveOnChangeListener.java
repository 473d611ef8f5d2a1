/*
 * Change listener that the preferences panel registers on itself; each notification writes all
 * current settings to stored preferences.
 */
package eldenex.ui.oracle.report;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SaveOnChangeListener implements ChangeListener
{
	private RenderingPreferencesPanel owner;

	SaveOnChangeListener(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent e)
	{
		this.owner.settings.save();
	}
}
