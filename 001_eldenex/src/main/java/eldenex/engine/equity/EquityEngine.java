/*
 * Builds equity query texts and runs equity simulations for an EquityData situation.
 * Simulator.simulate builds a Dealer and picks exhaustive or randomized mode. Both modes hand a
 * Part to run, which gives each thread its own EquityResult and merges them into the first once
 * all threads end. computeStats only writes selector text. SimulationFactory starts a
 * PlayableHands job, falling back to the shared thread count.
 */
package eldenex.engine.equity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import eldenex.engine.SimulationLimits;
import eldenex.poker.Game;
import eldenex.poker.Hand2;
import eldenex.poker.HandParseException;
import eldenex.util.KeyValue;

/** Equity calculation. */
public final class EquityEngine
{
    /**
     * Shared instance; SimulationFactory reads its thread count when the caller passes no positive
     * count.
     */
    public static final EquityEngine INSTANCE = new EquityEngine();

    /**
     * Volatile, so a count set on one thread is seen by jobs started on another; it starts at the
     * processor count.
     */
    private volatile int threadCount = Runtime.getRuntime().availableProcessors();

    public void setThreadCount(int threads)
    {
        // Zero or negative input gives one thread.
        threadCount = Math.max(1, threads);
    }

    /** The default thread count of PQL queries and playable-hand jobs. */
    public int getThreadCount()
    {
        return threadCount;
    }

    /** The exhaustive equity selectors of the situation. */
    public static String computeStats(EquityData data, EquityOptions options, boolean unused)
    {
        // The Dealer is discarded; it is built only for the checks its constructor makes on the
        // data, before any text is written.
        new Dealer(data);
        Game game = data.getGame();
        // Example for one key p1 in a hi-only game: "count(true) as
        // EQUITYBOARDCOUNT,\nsum(riverChips(p1)) as P1_CHIPS,\ncount(winsHi(p1)) as
        // P1_WINSHI,\ncount(tiesHi(p1)) as P1_TIESHI". Keys go into the calls as given and are
        // uppercased only in aliases.
        StringBuilder text = new StringBuilder("count(true) as EQUITYBOARDCOUNT");
        for (String key : data.getHands()) {
            String name = key.toUpperCase();
            text.append(",\nsum(riverChips(").append(key).append(")) as ").append(name).append("_CHIPS");
            if (game.hasHi()) {
                text.append(count("winsHi", key)).append(count("tiesHi", key));
            }
            if (game.hasLo()) {
                text.append(count("winsLo", key)).append(count("tiesLo", key));
            }
            if (game.hasScoop()) {
                text.append(count("scoops", key));
            }
        }
        return text.toString();
    }

    private static String count(String function, String key)
    {
        // For example, count("winsLo", "p2") gives ",\ncount(winsLo(p2)) as P2_WINSLO".
        return ",\ncount(" + function + "(" + key + ")) as " + (key + "_" + function).toUpperCase();
    }

    /** Equity simulations. */
    public static class Simulator
    {
        /** Consecutive clashing draws after which a situation with no trial yet counts as undealable. */
        private static final int MAX_CLASHES = 1000000;

        /**
         * Shared by all simulations. Integer.MAX_VALUE means no limit. Only randomized runs read
         * these.
         */
        private static volatile int maxMillis = Integer.MAX_VALUE;
        private static volatile int maxTrials = Integer.MAX_VALUE;

        public static EquityOptions chooseSimType(EquityData data)
        {
            Dealer dealer = new Dealer(data);
            Game game = data.getGame();
            // Games with a lo half are held to the secondary limit, others to the primary. Only a
            // Hand2 game at or under its limit is enumerated, so any other game is randomized.
            int limit = game.hasLo() ? SimulationLimits.secondaryLimit : SimulationLimits.primaryLimit;
            return game instanceof Hand2 && dealer.outcomeCount() <= limit
                    ? EquityOptions.EXHAUSTIVE : EquityOptions.RANDOMIZED;
        }

        public static void setTimeLimit(int millis)
        {
            maxMillis = millis;
        }

        public static void setMaxTrials(int trials)
        {
            maxTrials = trials;
        }

        /** The key is the EquityResult. */
        public static KeyValue simulate(EquityData data, int threads, EquityOptions options)
        {
            Dealer dealer = new Dealer(data);
            // DEFAULT defers to chooseSimType; an explicit RANDOMIZED or EXHAUSTIVE is used as
            // given. Thread counts below 1 become 1.
            EquityOptions type = options == EquityOptions.DEFAULT ? chooseSimType(data) : options;
            EquityResult result = type == EquityOptions.EXHAUSTIVE
                    ? exhaustive(dealer, Math.max(1, threads))
                    : randomized(dealer, Math.max(1, threads), maxTrials, maxMillis);
            // The result is the key; the value is null.
            return new KeyValue(result, null);
        }

        /** Enumerates every outcome, split over threads. */
        static EquityResult exhaustive(Dealer dealer, int threads)
        {
            // Each part enumerates its own slice (part of threads) of the outcomes. The shares and
            // flags arrays are reused for every deal because settle writes each player's entry.
            // Multiplicity weights an outcome that stands for several.
            return run(dealer, threads, (part, result) -> {
                int[] shares = new int[dealer.getKeys().length];
                int[] flags = new int[shares.length];
                dealer.enumerate((deal, multiplicity) -> {
                    Showdown.settle(dealer.getGame(), deal, shares, flags);
                    result.add(shares, flags, multiplicity);
                    return true;
                }, part, threads);
            });
        }

        /** Random trials until trials or millis run out, split over threads. */
        static EquityResult randomized(Dealer dealer, int threads, int trials, int millis)
        {
            long start = System.nanoTime();
            // Integer.MAX_VALUE millis maps to Long.MAX_VALUE nanos, so the time check below never
            // fires.
            long nanos = millis == Integer.MAX_VALUE ? Long.MAX_VALUE : millis * 1000000L;
            // Shared by all parts. Each trial is claimed before it is dealt, so together the parts
            // run at most trials trials, however they are split.
            AtomicLong claimed = new AtomicLong();
            AtomicBoolean stop = new AtomicBoolean();
            EquityResult result = run(dealer, threads, (part, tally) -> {
                ThreadLocalRandom random = ThreadLocalRandom.current();
                Deal deal = dealer.newDeal();
                int[] shares = new int[dealer.getKeys().length];
                int[] flags = new int[shares.length];
                // A part ends when any part has set stop, or when claims pass trials.
                for (long done = 0; !stop.get() && claimed.getAndIncrement() < trials; done++) {
                    int clashes = 0;
                    while (!dealer.dealRandom(random, deal)) {
                        // Only a part that has not yet recorded a trial gives up after MAX_CLASHES
                        // consecutive clashing draws. It sets stop so the other parts end too; a
                        // part that has already dealt keeps redrawing.
                        if (++clashes == MAX_CLASHES && tally.trials() == 0) {
                            stop.set(true);
                            return;
                        }
                    }
                    Showdown.settle(dealer.getGame(), deal, shares, flags);
                    tally.add(shares, flags, 1);
                    // The clock is read only on every 256th trial of a part (done 255, 511, ...).
                    // A run can therefore overrun the time limit by up to 255 trials per part.
                    if ((done & 255) == 255 && System.nanoTime() - start >= nanos) {
                        stop.set(true);
                    }
                }
            });
            // No trial anywhere while trials were allowed means every part quit on clashes. With
            // trials 0, an empty result is returned instead.
            if (result.trials() == 0 && trials > 0) {
                throw new HandParseException("The hands cannot be dealt without sharing cards");
            }
            return result;
        }

        /** One part of a simulation: fills its own tallies. */
        private interface Part
        {
            /**
             * Runs part number part of the split and adds only to tally, which no other part
             * touches.
             */
            void run(int part, EquityResult tally);
        }

        /** Runs the parts on threads (the first on the calling thread) and merges their tallies. */
        private static EquityResult run(Dealer dealer, int threads, Part part)
        {
            // One tally slot and one failure slot per part, so the threads write to separate slots
            // without locks. join makes their writes visible here.
            EquityResult[] tallies = new EquityResult[threads];
            RuntimeException[] failure = new RuntimeException[threads];
            Runnable[] work = new Runnable[threads];
            List<Thread> started = new ArrayList<Thread>();
            for (int t = 0; t < threads; t++) {
                int index = t;
                tallies[t] = new EquityResult(dealer.getKeys());
                work[t] = () -> {
                    try {
                        part.run(index, tallies[index]);
                    } catch (RuntimeException e) {
                        failure[index] = e;
                    }
                };
                // Parts 1 and up run on daemon threads, which do not keep the JVM alive. Part 0
                // runs on the calling thread once all the others have started.
                if (t > 0) {
                    Thread thread = new Thread(work[t], "equity-" + t);
                    thread.setDaemon(true);
                    thread.start();
                    started.add(thread);
                }
            }
            work[0].run();
            try {
                for (Thread thread : started) {
                    thread.join();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Simulation interrupted");
            }
            // Failures are rethrown only after every thread has ended; the lowest failing index
            // wins.
            for (int t = 0; t < threads; t++) {
                if (failure[t] != null) {
                    throw failure[t];
                }
            }
            // Every tally is merged into part 0's, which is returned.
            for (int t = 1; t < threads; t++) {
                tallies[0].merge(tallies[t]);
            }
            return tallies[0];
        }

        /** Playable hands. */
        public static class SimulationFactory
        {
            public static SimulationJob start(EquityData config, double minEquity, int threads)
            {
                // A thread count of 0 or less falls back to the engine's count.
                return new PlayableHands(config, minEquity,
                        threads > 0 ? threads : INSTANCE.getThreadCount());
            }
        }
    }
}
