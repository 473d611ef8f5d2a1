/*
 * Opens a color chooser and, when a color is picked, shows it in the panel's swatch, stores it as
 * the settings' graph color and saves the settings.
 */
package eldenex.ui.oracle.report;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class BarColorListener implements ActionListener
{
	private RenderingPreferencesPanel owner;
	
	BarColorListener(RenderingPreferencesPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final Color newColor = JColorChooser.showDialog(owner.panel, "Choose Bar Color", RenderingPreferences.DEFAULT_COLOR);
		
		// Cancelling the dialog returns null, so nothing changes and nothing is saved.
		if (newColor == null)
		{
			return;
		}
		
		owner.setSwatchColor(newColor);
		owner.settings.setGraphColor(newColor);
		owner.persist();
	}
}
