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
	 * Bold italic, applied to the default label font.
	 */
	private static final Font	headerFont = (new JLabel("foo")).getFont().deriveFont(Font.BOLD | Font.ITALIC);

}
