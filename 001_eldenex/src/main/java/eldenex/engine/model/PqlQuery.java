package eldenex.engine.model;

import java.util.concurrent.ExecutionException;

import eldenex.engine.results.OddsResults;

/** A parsed PQL statement. */
public class PqlQuery
{
    public void setThreadCount(int threads)
    {
        throw new UnsupportedOperationException("Engine part 3");
    }

    public OddsResults compute(int maxTrials, int maxMillis) throws InterruptedException, ExecutionException
    {
        throw new UnsupportedOperationException("Engine part 3");
    }

    public SolverHandle start(int maxTrials, int maxMillis) throws ExecutionException
    {
        throw new UnsupportedOperationException("Engine part 3");
    }

    public SolverHandle exhaustive()
    {
        throw new UnsupportedOperationException("Engine part 3");
    }

    public int getResultCount()
    {
        throw new UnsupportedOperationException("Engine part 3");
    }
}
