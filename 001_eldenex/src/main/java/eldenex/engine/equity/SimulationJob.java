/*
 * Handle on a background job: poll progress and completion, read results, or stop it.
 */
package eldenex.engine.equity;

import java.util.Collection;
import java.util.List;

/** A running playable-hands computation. */
public interface SimulationJob
{
    boolean isFinished();

    /** 0..100 */
    double getProgress();

    Collection<List<String>> getResults();

    void stop();
}
