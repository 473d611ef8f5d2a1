/*
 * Preferences handler that opens a modal Display Options dialog holding a rendering preferences
 * panel for Java output, centered on frame.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.RenderingPreferencesPanel;

final class OpenDisplayOptionsAction implements ActionListener {
	private JFrame frame;

	OpenDisplayOptionsAction(final PreferencesDialog owner, final JFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(final ActionEvent e) {
		// No title is passed to BaseDialog, so the size of this dialog is neither restored nor
		// saved; setTitle only labels the window.
		final BaseDialog dialog = new BaseDialog(frame);
		dialog.setContentPane(new RenderingPreferencesPanel(new RenderingPreferences(OutputTarget.JAVA_OUTPUT)).getPanel());
		dialog.setTitle("Display Options");
		dialog.showCentered();
	}
}
