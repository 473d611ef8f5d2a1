package eldenex.engine.model;

import eldenex.engine.results.OddsResults;

/** A query run in the background. */
public interface SolverHandle
{
    boolean isFinished();

    /** Never null; final once finished. */
    OddsResults currentResults();

    /** 0..100 */
    double progress();

    void stop();

    void release();
}
