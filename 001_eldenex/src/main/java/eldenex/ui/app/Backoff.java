/*
 * Sleeps the calling thread for a delay that grows by a quarter, capped at maxDelay, once
 * stepsBeforeIncrease calls have used the current delay.
 */
package eldenex.ui.app;

public final class Backoff {
    private int delay;
    private int remaining;
    private final int maxDelay;
    private final int stepsPerDelay;

    public Backoff( int startDelay, int maxDelay, int stepsBeforeIncrease ) {
        delay = startDelay;
        remaining = stepsBeforeIncrease;
        this.maxDelay = maxDelay;
        stepsPerDelay = stepsBeforeIncrease;
    }

    public final void backoff() {
        // With start 100 and steps 2, three calls sleep 100 each and the fourth sleeps 125.
        if( delay < maxDelay && remaining == 0 ) {
            int newDelay = (int)(delay * 1.25D);
            delay = Math.min( maxDelay, newDelay );
            remaining = stepsPerDelay;
        } else {
            remaining = remaining - 1;
        }

        try {
            Thread.sleep( delay );
        } catch( InterruptedException ignored ) {}
    }
}
