package eldenex.ui;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

/**
 * Listens to preview box resize and refreshes the HTML content.
 */
final class ResizeListener extends HierarchyBoundsAdapter {

    /**
     * Parent dialog.
     */
    private ResizeHookTask owner;

    /**
     * Class constructor.
     * @param hook Dialog initializer.
     */
    ResizeListener(final ResizeHookTask hook) {
        owner = hook;
    }

    @Override
    public void ancestorResized(final HierarchyEvent e) {
        // This fires on every ancestor resize, so dragging a window edge re-renders the HTML
        // preview many times.
        owner.dialog.refreshPreview();
    }
}
