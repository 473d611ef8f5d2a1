package eldenex.ui.layerdialog;

import java.awt.Font;

import javax.swing.JLabel;

final class HeaderLabel extends JLabel
{
	HeaderLabel(String text)
	{
		super(text);
		setFont(HeaderLabel.headerFont);
	}

	/**
	 * Style 3 is Font.BOLD | Font.ITALIC, applied to the default label font.
	 */
	private static final Font	headerFont = (new JLabel("foo")).getFont().deriveFont(3);

}
