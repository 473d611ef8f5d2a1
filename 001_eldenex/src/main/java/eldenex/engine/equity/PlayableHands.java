/*
 * Checks a Hold'em situation with a "villain" entry and lists every two-card hero combo free of
 * board and dead cards. It then starts worker threads that take combos one at a time from a shared
 * counter. For each combo a worker finds the equity against the villain range, enumerating small
 * cases and sampling the rest, and marks the combo kept when it reaches minEquity. Callers poll
 * progress, completion and results while the workers run; stop ends them early.
 */
package eldenex.engine.equity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import eldenex.core.MacroParseException;
import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.Game;

/** Hold'em hero combos whose all-in equity against the "villain" range reaches a minimum. */
final class PlayableHands implements SimulationJob
{
    /** Largest outcome count enumerated per candidate. */
    private static final int EXHAUSTIVE_LIMIT = 200000;

    /** Random trials per candidate above that. */
    private static final int TRIALS = 20000;

    private final Game game;
    private final HandRange villain;
    private final long[] board;
    private final long dead;
    private final double minEquity;
    private final long[] candidates;
    private final boolean[] kept;
    /**
     * next hands out candidate indexes. Each index goes to exactly one worker, so kept[i] has a
     * single writer.
     */
    private final AtomicInteger next = new AtomicInteger();
    private final AtomicInteger done = new AtomicInteger();
    /**
     * Workers still running; isFinished turns true once every worker has decremented it.
     */
    private final AtomicInteger running;
    /**
     * Volatile so workers see stop(). It is checked between candidates and between random trials.
     */
    private volatile boolean stopped;

    /** Checks the input and starts the worker threads; IllegalArgumentException for bad input. */
    PlayableHands(EquityData config, double minEquity, int threads)
    {
        game = config.getGame();
        // The game code must be exactly "holdem".
        if (!game.getCode().equals("holdem")) {
            throw new IllegalArgumentException("Playable hands are computed for Hold'em only");
        }
        if (config.getRange("villain") == null) {
            throw new IllegalArgumentException("No opponent hand specified");
        }
        try {
            villain = config.parseRange("villain");
            board = CardDeck.parseCards(config.getBoard());
            dead = CardDeck.parseMask(config.getDeadCards());
            // Built only for the checks its constructor makes on the whole situation. A
            // MacroParseException from it or from the parsing is rethrown as
            // IllegalArgumentException.
            new Dealer(config);
        } catch (MacroParseException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        this.minEquity = minEquity;
        // Every card the hero cannot hold: the dead cards plus all board cards.
        long used = dead;
        for (long card : board) {
            used |= card;
        }
        List<Long> combos = new ArrayList<Long>();
        // Covers all 1326 pairs a < b of deck positions. With a three-card board and no dead
        // cards, 1176 remain.
        for (int a = 0; a < 52; a++) {
            for (int b = a + 1; b < 52; b++) {
                long combo = deckCard(a) | deckCard(b);
                if ((combo & used) == 0) {
                    combos.add(combo);
                }
            }
        }
        candidates = new long[combos.size()];
        for (int i = 0; i < candidates.length; i++) {
            candidates[i] = combos.get(i);
        }
        kept = new boolean[candidates.length];
        // Set before any worker starts, so isFinished cannot see 0 while workers are still
        // pending.
        running = new AtomicInteger(threads);
        for (int t = 0; t < threads; t++) {
            Thread thread = new Thread(this::work, "playable-hands-" + t);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void work()
    {
        try {
            // A worker exits when candidates run out or stop is set. The decrement in finally runs
            // even when equity throws.
            for (int i = next.getAndIncrement(); i < candidates.length && !stopped; i = next.getAndIncrement()) {
                // An equity of -1 is kept only when minEquity is -1 or lower.
                kept[i] = equity(candidates[i]) >= minEquity;
                done.incrementAndGet();
            }
        } finally {
            running.decrementAndGet();
        }
    }

    /** All-in equity of one hero combo; -1 when the villain has no hand left or the cards clash. */
    private double equity(long hero)
    {
        Dealer dealer;
        try {
            // The villain range drops every combo sharing a card with the hero. A
            // MacroParseException here gives -1.
            dealer = new Dealer(game, new String[] { "hero", "villain" },
                    new HandRange[] { new HandRange(new long[] { hero }, null), villain.withoutCards(hero) }, board, dead);
        } catch (MacroParseException e) {
            return -1;
        }
        EquityResult result;
        // Small cases are enumerated as a single part on this worker's own thread; larger ones get
        // TRIALS random deals.
        if (dealer.outcomeCount() <= EXHAUSTIVE_LIMIT) {
            result = EquityEngine.Simulator.exhaustive(dealer, 1);
        } else {
            result = new EquityResult(dealer.getKeys());
            Deal deal = dealer.newDeal();
            int[] shares = new int[2];
            int[] flags = new int[2];
            ThreadLocalRandom random = ThreadLocalRandom.current();
            // A stop cuts sampling short, so the equity then rests on fewer trials.
            for (int t = 0; t < TRIALS && !stopped; t++) {
                // A clashing draw is redrawn, with no cap on retries.
                while (!dealer.dealRandom(random, deal)) {
                    // retry the clashing draw
                }
                Showdown.settle(game, deal, shares, flags);
                result.add(shares, flags, 1);
            }
        }
        // Equity is the hero's shares over all shares; 7560 of 10080 over two trials gives 0.75.
        // No shares at all gives -1.
        return result.totalShares() == 0 ? -1 : result.winShare("hero") / result.totalShares();
    }

    /** The card at position index of the deck order (Ac Ad Ah As Kc ... 2s). */
    private static long deckCard(int index)
    {
        // Index 4*r+s maps to bit 4*(12-r)+s: index 0 is bit 48 and index 51 is bit 3.
        return 1L << (4 * (12 - index / 4) + index % 4);
    }

    public boolean isFinished()
    {
        return running.get() == 0;
    }

    public double getProgress()
    {
        // An empty candidate list reports 100 at once.
        return candidates.length == 0 ? 100 : 100.0 * done.get() / candidates.length;
    }

    /** The kept combos so far, deck order, each as its two card texts. */
    public Collection<List<String>> getResults()
    {
        List<List<String>> results = new ArrayList<List<String>>();
        for (int i = 0; i < candidates.length; i++) {
            if (kept[i]) {
                // shift is the lowest bit of the higher card's four-bit rank group. first is the
                // combo's lowest card in that group, so the higher rank comes first, and a pair
                // (bits 49 and 50) lists bit 49 first.
                int shift = (63 - Long.numberOfLeadingZeros(candidates[i])) / 4 * 4;
                long first = Long.lowestOneBit(candidates[i] >>> shift) << shift;
                results.add(Arrays.asList(Dealer.cardText(first), Dealer.cardText(candidates[i] ^ first)));
            }
        }
        return results;
    }

    public void stop()
    {
        // Workers finish their current candidate before seeing this; running then drops to 0.
        stopped = true;
    }
}
