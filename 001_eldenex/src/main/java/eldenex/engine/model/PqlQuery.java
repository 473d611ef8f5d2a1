package eldenex.engine.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import eldenex.core.MacroParseException;
import eldenex.engine.results.OddsResults;
import eldenex.pql.ast.Expr;
import eldenex.pql.eval.Run;
import eldenex.pql.eval.Selector;
import eldenex.pql.eval.Situation;

/** A parsed PQL statement, ready to run. */
public class PqlQuery
{
    private final Situation situation;
    private final List<Selector> selectors;
    private final Expr where;
    private int threads;

    /** where may be null. */
    public PqlQuery(Situation situation, List<Selector> selectors, Expr where)
    {
        this.situation = situation;
        this.selectors = new ArrayList<Selector>(selectors);
        this.where = where;
    }

    /** Worker threads; 0 or less = one per processor. */
    public void setThreadCount(int threads)
    {
        this.threads = threads;
    }

    /** A randomized run, waited for. */
    public OddsResults compute(int maxTrials, int maxMillis) throws InterruptedException, ExecutionException
    {
        return Run.randomized(situation, selectors, where, threads, maxTrials, maxMillis).await();
    }

    /** A randomized run in the background. */
    public SolverHandle start(int maxTrials, int maxMillis) throws ExecutionException
    {
        return Run.randomized(situation, selectors, where, threads, maxTrials, maxMillis);
    }

    /** An exhaustive run in the background (board games only, no where clause). */
    public SolverHandle exhaustive()
    {
        if (!situation.boardGame) {
            throw new MacroParseException("Exhaustive simulations not supported for this game");
        }
        if (where != null) {
            throw new MacroParseException("Exhaustive simulations cannot be combined with a 'require' (where) clause");
        }
        return Run.exhaustive(situation, selectors);
    }

    /** Number of selectors. */
    public int getResultCount()
    {
        return selectors.size();
    }
}
