package eldenex.batch;

/**
 * ProgressListener can be passed in to BatchRunner in order for the caller to
 * be notified whenever a row succeeds or fails.
 */
public interface ProgressListener {

    /**
     * Notifies the listener that a row has succeeded.
     */
    void rowSucceeded();

    /**
     * Notifies the listener that a row has failed.
     */
    void rowFailed();
}
