/*
 * Runnable that calls setIdle on the BusyStateManager it was built with.
 */
package eldenex.ui.app;

final class ReenableTask implements Runnable {
    private BusyStateManager owner;

    ReenableTask(BusyStateManager owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.setIdle();
    }
}
