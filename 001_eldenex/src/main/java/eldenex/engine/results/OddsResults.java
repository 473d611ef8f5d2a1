package eldenex.engine.results;

import java.util.Arrays;
import java.util.List;

import eldenex.engine.result.ResultValue;

/** The results of one query run: one value per selector, in selector order. */
public class OddsResults
{
    private final int trials;
    private final ResultValue[] results;

    public OddsResults(int trials, ResultValue[] results)
    {
        this.trials = trials;
        this.results = results;
    }

    public int getTrials()
    {
        return trials;
    }

    /** By name: exact, then ignoring case; null when absent. */
    public ResultValue get(String name)
    {
        for (ResultValue value : results) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        for (ResultValue value : results) {
            if (value.getName().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }

    public ResultValue[] getResults()
    {
        return results;
    }
}
