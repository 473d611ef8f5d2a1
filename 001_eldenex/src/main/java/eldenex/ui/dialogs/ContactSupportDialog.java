/*
 * Shows the support address and builds the button row in the constructor. A Send Mail button is
 * added only where the desktop can open a mail client, followed by a Close button that is also the
 * default.
 */
package eldenex.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help › Contact Support: the support address, and a button that opens the mail client where the
 * platform has one.
 */
public final class ContactSupportDialog extends BaseDialog {

	public ContactSupportDialog(final JFrame owner) {
		super(owner);
		setTitle("Contact Support");
		final JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("<html>Questions or problems? Write to support@vendor.example</html>"),
				BorderLayout.CENTER);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// isDesktopSupported must be tested first, since Desktop.getDesktop throws where it is
		// not; the MAIL check keeps the button off platforms that cannot compose mail.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
			final JButton mailButton = new JButton("Send Mail");
			mailButton.addActionListener(new SupportMailAction(this, Desktop.getDesktop()));
			buttons.add(mailButton);
		}
		final JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new DialogResetAction(this));
		buttons.add(closeButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		getRootPane().setDefaultButton(closeButton);
	}
}
