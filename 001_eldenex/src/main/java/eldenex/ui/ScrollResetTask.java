package eldenex.ui;

/**
 * Resets scrollbar state to top-left.
 */
final class ScrollResetTask implements Runnable {

    /**
     * Owner dialog.
     */
    private OutputDialog panel;

    /**
     * Class constructor.
     * @param dialog Owner dialog.
     */
    ScrollResetTask(final OutputDialog dialog) {
        panel = dialog;
    }

    @Override
    public void run() {
        // Runs after each preview rebuild and scrolls back to the top-left corner.
        panel.previewScroll.getVerticalScrollBar().setValue(0);
        panel.previewScroll.getHorizontalScrollBar().setValue(0);
    }
};
