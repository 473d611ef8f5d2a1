/*
 * Holds the limits for a simulation run: a trial cap, a time cap, a thread count and a stored-run
 * count, each with a flag where a cap can be switched off. Values are loaded from user
 * preferences, with defaults, when the constructor runs. The setters change only the fields, not
 * the stored preferences. setThreadCount also pushes the value to EquityEngine.INSTANCE;
 * applyThreadCount does only that push.
 */
package eldenex.ui.app;

import java.util.prefs.Preferences;

import eldenex.engine.equity.EquityEngine;
import eldenex.ui.UiHelper;

public final class RuntimeConfig {
    private boolean maxTrialsSet;
    private int maxTrials;
    private boolean maxSecondsSet;
    private int maxSeconds;
    private int threadCount;
    private int storedRuns;

    public RuntimeConfig() {
        Preferences prefs = UiHelper.prefs();
        // Defaults when nothing is stored: both caps on, 600000 trials, 10 seconds, 10 stored runs
        // and one thread per available processor.
        maxTrialsSet = prefs.getBoolean("RuntimeConfigRegistry:maxTrialsSet", true);
        maxTrials = prefs.getInt("RuntimeConfigRegistry:maxTrials", 600000);
        maxSecondsSet = prefs.getBoolean("RuntimeConfigRegistry:maxSecondsSet", true);
        maxSeconds = prefs.getInt("RuntimeConfigRegistry:maxSeconds", 10);
        storedRuns = prefs.getInt("RuntimeConfigRegistry:storedRuns", 10);
        threadCount = prefs.getInt("RuntimeConfigRegistry:threadCount", Runtime.getRuntime().availableProcessors());
    }

    public final boolean isMaxTrialsSet() {
        return maxTrialsSet;
    }

    public final void setMaxTrialsSet(boolean maxTrialsSet) {
        this.maxTrialsSet = maxTrialsSet;
    }

    public final int getMaxTrials() {
        return maxTrials;
    }

    public final void setMaxTrials(int maxTrials) {
        this.maxTrials = maxTrials;
    }

    public final boolean isMaxSecondsSet() {
        return maxSecondsSet;
    }

    public final void setMaxSecondsSet(boolean maxSecondsSet) {
        this.maxSecondsSet = maxSecondsSet;
    }

    public final int getMaxSeconds() {
        return maxSeconds;
    }

    public final void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public final int getEffectiveMaxTrials() {
        // A switched-off cap is reported as Integer.MAX_VALUE, so callers can compare without
        // checking the flag.
        return maxTrialsSet ? maxTrials : Integer.MAX_VALUE;
    }

    public final int getEffectiveMaxSeconds() {
        if (maxSecondsSet)
        {
            // Returns milliseconds, with the product taken in long to catch overflow: 10 seconds
            // gives 10000, and anything above 2147483 seconds gives Integer.MAX_VALUE.
            long maxMillis = maxSeconds * 1000L;
            return maxMillis<= Integer.MAX_VALUE ? maxSeconds * 1000 : Integer.MAX_VALUE;
        } else
        {
            return Integer.MAX_VALUE;
        }
    }

    public final int getThreadCount() {
        return threadCount;
    }

    public final void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        applyThreadCount();
    }

    public final void applyThreadCount() {
        EquityEngine.INSTANCE.setThreadCount(threadCount);
    }

    public final int getStoredRuns() {
        return storedRuns;
    }

    public final void setStoredRuns(int storedRuns) {
        this.storedRuns = storedRuns;
    }
}
