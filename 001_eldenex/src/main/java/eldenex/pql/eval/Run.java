/*
 * Runs a query's selectors over deals on daemon threads and merges their tallies into shared
 * totals. A randomized run splits a budget of accepted trials into chunks that its workers claim;
 * each worker deals, filters with the where expression, tallies locally, and publishes after each
 * chunk. An exhaustive run has one worker visit every outcome, weighted by its multiplicity.
 * stop(), the time limit, a failure or the end of the budget ends the workers, and the last one to
 * exit releases await().
 */
package eldenex.pql.eval;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import eldenex.engine.equity.Deal;
import eldenex.engine.equity.Dealer;
import eldenex.engine.model.SolverHandle;
import eldenex.engine.result.ResultValue;
import eldenex.engine.results.OddsResults;
import eldenex.pql.ast.Expr;

/** A query running on background threads: randomized trials or exhaustive enumeration. */
public final class Run implements SolverHandle
{
    /** Accepted trials a worker claims at a time; its tallies are published after each chunk. */
    private static final int CHUNK = 256;

    /** Consecutive clashing draws after which a situation with no trial yet counts as undealable. */
    private static final int MAX_CLASHES = 1000000;

    private final Situation situation;
    private final Selector[] selectors;
    private final Expr where;
    private final boolean exhaustive;
    private final Selector.Tally[] totals;
    /**
     * Accepted trial weight published so far; guarded by this, like totals.
     */
    private long trials;
    private final long maxTrials;
    private final long maxMillis;
    private final long startMillis = System.currentTimeMillis();
    private final AtomicLong unclaimed;
    private final AtomicInteger running;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean stopped;
    private volatile Throwable failure;
    /**
     * Outcomes visited by the exhaustive worker; read by progress() without a lock.
     */
    private volatile long visited;
    private final double outcomes;

    private Run(Situation situation, List<Selector> selectors, Expr where, boolean exhaustive, int workers,
            long maxTrials, long maxMillis)
    {
        this.situation = situation;
        this.selectors = selectors.toArray(new Selector[0]);
        this.where = where;
        this.exhaustive = exhaustive;
        this.totals = newTallies();
        this.maxTrials = Math.max(0, maxTrials);
        this.maxMillis = maxMillis;
        this.unclaimed = new AtomicLong(this.maxTrials);
        this.running = new AtomicInteger(workers);
        this.outcomes = exhaustive ? situation.dealer.outcomeCount() : 0;
    }

    /** Starts a randomized run: ends at maxTrials accepted trials, after maxMillis, or on stop. */
    public static Run randomized(Situation situation, List<Selector> selectors, Expr where, int threads,
            int maxTrials, int maxMillis)
    {
        // A thread count of zero or less uses one worker per available processor.
        int workers = threads > 0 ? threads : Runtime.getRuntime().availableProcessors();
        final Run run = new Run(situation, selectors, where, false, workers, maxTrials, maxMillis);
        for (int i = 0; i < workers; i++) {
            run.launch(new Runnable()
            {
                public void run()
                {
                    run.sample();
                }
            });
        }
        return run;
    }

    /** Starts an exhaustive run over every outcome of the situation. */
    public static Run exhaustive(Situation situation, List<Selector> selectors)
    {
        // One worker, no filter and MAX_VALUE limits: timeUp() treats Integer.MAX_VALUE as no time
        // limit, so only the end of enumeration or stop() ends it.
        final Run run = new Run(situation, selectors, null, true, 1, Long.MAX_VALUE, Integer.MAX_VALUE);
        run.launch(new Runnable()
        {
            public void run()
            {
                run.enumerate();
            }
        });
        return run;
    }

    private Selector.Tally[] newTallies()
    {
        Selector.Tally[] tallies = new Selector.Tally[selectors.length];
        for (int i = 0; i < tallies.length; i++) {
            tallies[i] = selectors[i].newTally();
        }
        return tallies;
    }

    private void launch(final Runnable work)
    {
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                try {
                    work.run();
                } catch (Throwable e) {
                    failure = e;
                    stopped = true;
                } finally {
                    // The last worker to exit, however it ends, opens the latch.
                    if (running.decrementAndGet() == 0) {
                        done.countDown();
                    }
                }
            }
        }, "pql-worker");
        thread.setDaemon(true);
        thread.start();
    }

    private boolean timeUp()
    {
        return maxMillis != Integer.MAX_VALUE && System.currentTimeMillis() - startMillis >= maxMillis;
    }

    private void sample()
    {
        Dealer dealer = situation.dealer;
        Random random = new Random();
        Deal deal = dealer.newDeal();
        Trial trial = new Trial(situation, random);
        Selector.Tally[] local = newTallies();
        int clashes = 0;
        boolean dealt = false;
        while (!stopped) {
            long chunk = claim();
            if (chunk == 0) {
                break;
            }
            long accepted = 0;
            while (accepted < chunk && !stopped) {
                if (timeUp()) {
                    stopped = true;
                    break;
                }
                if (!dealer.dealRandom(random, deal)) {
                    // A false deal counts as a clash; a million clashes in a row before any deal
                    // has succeeded mark the situation undealable and stop the run, while after
                    // one success clashes never stop it.
                    if (++clashes == MAX_CLASHES && !dealt) {
                        stopped = true;
                    }
                    continue;
                }
                clashes = 0;
                dealt = true;
                trial.load(deal, 1);
                // Filtered trials are not counted, so the budget and the trial count measure
                // accepted trials only.
                if (where != null && !where.bool(trial)) {
                    continue;
                }
                for (Selector.Tally tally : local) {
                    tally.add(trial);
                }
                accepted++;
            }
            // Published even when the chunk ended early on stop or time; the local tallies are
            // then replaced because their contents now sit in the totals.
            publish(local, accepted);
            local = newTallies();
        }
    }

    private long claim()
    {
        while (true) {
            long left = unclaimed.get();
            // Takes up to CHUNK from the remaining budget with a compare-and-set retry; with 600
            // trials the claims are 256, 256, 88 and then 0, which ends the worker.
            long chunk = Math.min(left, CHUNK);
            if (unclaimed.compareAndSet(left, left - chunk)) {
                return chunk;
            }
        }
    }

    private void enumerate()
    {
        final Trial trial = new Trial(situation, new Random());
        // One-element arrays let the visitor replace its tallies and weight, since the anonymous
        // class can only capture final variables.
        final Selector.Tally[][] local = { newTallies() };
        final long[] weight = { 0 };
        situation.dealer.enumerate(new Dealer.Visitor()
        {
            public boolean visit(Deal deal, long multiplicity)
            {
                trial.load(deal, multiplicity);
                for (Selector.Tally tally : local[0]) {
                    tally.add(trial);
                }
                weight[0] += multiplicity;
                // Every 4096 visits the weighted tallies are published, so currentResults() and
                // progress() see movement during a long enumeration.
                if ((++visited & 4095) == 0) {
                    publish(local[0], weight[0]);
                    local[0] = newTallies();
                    weight[0] = 0;
                }
                // Returning false after stop() ends the enumeration early.
                return !stopped;
            }
        });
        // Publishes the visits since the last 4096-visit boundary.
        publish(local[0], weight[0]);
    }

    private synchronized void publish(Selector.Tally[] local, long accepted)
    {
        // Merges index by index: totals and local come from the same selectors, so each pair is of
        // one tally class.
        for (int i = 0; i < totals.length; i++) {
            totals[i].merge(local[i]);
        }
        trials += accepted;
    }

    /** Waits for the end of the run; a worker's failure comes as ExecutionException. */
    public OddsResults await() throws InterruptedException, ExecutionException
    {
        try {
            done.await();
        } catch (InterruptedException e) {
            stop();
            throw e;
        }
        if (failure != null) {
            throw new ExecutionException(failure.getMessage(), failure);
        }
        return currentResults();
    }

    public boolean isFinished()
    {
        return done.getCount() == 0;
    }

    public synchronized OddsResults currentResults()
    {
        ResultValue[] values = new ResultValue[totals.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = totals[i].result(trials, exhaustive);
        }
        // Trial counts beyond Integer.MAX_VALUE are reported as Integer.MAX_VALUE.
        return new OddsResults((int) Math.min(Integer.MAX_VALUE, trials), values);
    }

    public double progress()
    {
        if (isFinished()) {
            return 100;
        }
        double part;
        if (exhaustive) {
            part = outcomes == 0 ? 0 : visited / outcomes;
        } else {
            long accepted;
            synchronized (this) {
                accepted = trials;
            }
            // A zero budget counts as complete; with a time limit the larger fraction wins, e.g.
            // 2500 of 10000 trials after 600 of 1000 ms gives 60.
            part = maxTrials == 0 ? 1 : accepted / (double) maxTrials;
            if (maxMillis != Integer.MAX_VALUE) {
                part = Math.max(part, (System.currentTimeMillis() - startMillis) / (double) Math.max(1, maxMillis));
            }
        }
        return Math.min(100, 100 * part);
    }

    public void stop()
    {
        // Workers notice the flag between draws or visits, so results may still be published after
        // the call returns.
        stopped = true;
    }

    public void release()
    {
        stop();
    }
}
