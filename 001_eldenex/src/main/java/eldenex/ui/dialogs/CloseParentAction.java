/*
 * Preferences button handler: lets QuestionLogger prompt for a log directory with frame as the
 * dialog parent, then refreshes the owner's log directory label to show the result.
 */
package eldenex.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import eldenex.ui.logging.QuestionLogger;

final class CloseParentAction implements ActionListener {
	private JFrame frame;
	private PreferencesDialog owner;

	CloseParentAction(final PreferencesDialog owner, final JFrame frame) {
		this.owner = owner;
		this.frame = frame;
	}

	public final void actionPerformed(final ActionEvent e) {
		QuestionLogger.chooseLogDirectory(frame);
		owner.updateLogDirLabel();
	}
}
