/*
 * Base for the application's modal dialogs; every constructor installs the shared icon images and
 * turns on modality. A non-null title serves only as a key: UiHelper restores the window size
 * under it in showCentered and saves it in dispose. showCentered packs, applies any remembered
 * size, then centers the dialog on its parent or on the screen before showing it.
 */
package eldenex.ui.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import eldenex.ui.UiHelper;
import eldenex.ui.icons.IconRegistry;

public class BaseDialog extends JDialog {

	private Component parent;
	private String title;

	public BaseDialog(final JFrame parent) {
		this(parent, null);
	}

	public BaseDialog(final JFrame parent, final String title) {
		super(parent);
		setParentAndTitle(parent, title);
	}


	public BaseDialog(final String title) {
		setParentAndTitle(null, title);
	}

	private void setParentAndTitle(final Component parent, final String title) {
		this.parent = parent;
		this.title = title;
		setIconImages(IconRegistry.getIconImages());
		setModal(true);
	}

	/** Pack()s, centers on screen and sets visible.  If you call this method, do not call either pack() or setVisible() */

	public final void showCentered() {
		final Component parent = this.parent;
		pack();

		if (title != null)
			UiHelper.restoreWindowSize(this, title);

		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Example: a 1920-wide screen and a 400-wide dialog give x = 960.0 - 200 = 760.
			setLocation(new Double(screenSize.getWidth() / 2 - getWidth() / 2).intValue(), new Double(screenSize.getHeight() / 2 - getHeight() / 2).intValue());
		}
		setVisible(true);
	}

	@Override
	public void dispose() {
		if (title != null)
			UiHelper.saveWindowSize(this, title);
		super.dispose();
	}

	public boolean isCancelable() {
		return false;
	}


}
