package eldenex.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the content of preview as the user chooses a different rendering style.
 */
final class PreviewRefreshListener implements ChangeListener {

    /**
     * Owner dialog.
     */
    private OutputDialog dialog;

    /**
     * Class constructor.
     * @param owner Owner dialog.
     */
    PreviewRefreshListener(final OutputDialog owner) {
        dialog = owner;
    }

    public void stateChanged(final ChangeEvent e) {
        // Any rendering option change rebuilds the whole preview and scrolls it back to the
        // top-left corner.
        dialog.refreshPreview();
    }
}
