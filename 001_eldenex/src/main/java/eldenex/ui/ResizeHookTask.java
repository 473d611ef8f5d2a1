package eldenex.ui;

/**
 * One-shot initializer which installs HierarchyBoundsListener.
 */
final class ResizeHookTask implements Runnable {

    /**
     * Output dialog (passed to the child listener).
     */
    final OutputDialog dialog;

    /**
     * Class constructor.
     * @param owner Output dialog (passed to the child listener).
     */
    ResizeHookTask(final OutputDialog owner) {
        dialog = owner;
    }

    @Override
    public void run() {
        // Each run adds one more listener, so this task must be queued only once per dialog.
        dialog.previewScroll.addHierarchyBoundsListener(new ResizeListener(this));
    }
}
