/*
 * JLabel that shows a green, red or grey dot for COMPLETE, INCOMPLETE or EMPTY, and updates itself
 * when notified as a StatusListener.
 */
package eldenex.ui.status;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import eldenex.ui.icons.IconRegistry;

/**
 * Displays an icon that indicates how "done" something is.
 */
public class StatusLabel extends JLabel implements StatusListener {
	public StatusLabel() {
	 // Starts grey, as for EMPTY, before any status is reported.
	 showStatus(CompletionState.EMPTY);
  }

	public void showStatus(final CompletionState completionState) {
		ImageIcon icon;

		switch (completionState) {
		case COMPLETE:
			icon = IconRegistry.greenDot;
			break;
		case INCOMPLETE:
			icon = IconRegistry.redDot;
			break;
		case EMPTY:
			icon = IconRegistry.greyDot;
			break;
		default:
			// Reached only if CompletionState has a value not handled above.
			throw new InternalError("Unrecognized flavor in csi:ssi: " + completionState);
		}

		setIcon(icon);
	}

	public void setDisabled(boolean disabled) {
	}

	public void onStatusChanged(CompletionState newStatus) {
		showStatus(newStatus);
	}
}
