/*
 * Builds the About dialog's content once, in the constructor: a label with the program version and
 * a licence line read from the shared licence manager, and a right-aligned OK button wired to an
 * owner action.
 */
package eldenex.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.ui.UiHelper;
import eldenex.ui.license.LicenseManager;

/**
 * Help › About: the version and the licence state.
 */
public final class AboutDialog extends BaseDialog {

	public AboutDialog(final JFrame owner) {
		super(owner);
		setTitle("About");
		final LicenseManager manager = LicenseManager.instance;
		String licence = "Not licensed";
		// The text stays "Not licensed" unless the manager reports an active licence, and the
		// expiry part is added only when a date exists, giving e.g. "Licensed to X, expires D".
		if (manager.isActive()) {
			licence = "Licensed to " + manager.getLicenseName()
					+ (manager.hasExpiryDate() ? ", expires " + manager.getExpiryDateString() : "");
		}
		final JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// HTML in the label is what puts name, version and licence on separate lines.
		panel.add(new JLabel("<html>Odds Oracle<br>Version " + UiHelper.VERSION + "<br>" + licence + "</html>"),
				BorderLayout.CENTER);
		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new OwnerRefreshAction(this));
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
	}
}
