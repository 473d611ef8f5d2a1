package eldenex.ui;

/**
 * Resets scrollbar state to top-left.
 */
final class ScrollResetTask implements Runnable {

    /**
     * Owner dialog.
     */
    private OutputDialog dialog;

    /**
     * Class constructor.
     * @param dialog Owner dialog.
     */
    ScrollResetTask(final OutputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Runs after each preview rebuild and scrolls back to the top-left corner.
        dialog.previewScroll.getVerticalScrollBar().setValue(0);
        dialog.previewScroll.getHorizontalScrollBar().setValue(0);
    }
};
