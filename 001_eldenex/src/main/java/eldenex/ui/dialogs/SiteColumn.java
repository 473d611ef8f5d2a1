/*
 * Builds a modal Welcome dialog with OK and Cancel buttons, each wired to its own owner action,
 * and lays it out, sizes it and centres it on its owner before the constructor returns.
 */
package eldenex.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The welcome dialog, shown once per version at start.
 */
public final class SiteColumn extends JDialog {

	public SiteColumn(final JFrame owner) {
		super(owner, "Welcome", true);
		final JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("<html>Welcome to the Odds Oracle.<br>Enter a situation, pick your questions and press Start.</html>"),
				BorderLayout.CENTER);
		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new OwnerResetAction(this));
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new OwnerCancelAction(this));
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		getRootPane().setDefaultButton(okButton);
		// Closing the window does nothing by itself, instead of hiding it as a JDialog does by
		// default; the window listener added next decides what a close means.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new OwnerWindowCloser(this));
		// The caller only packs and shows it, so it is centred on the frame here.
		pack();
		setLocationRelativeTo(owner);
	}
}
