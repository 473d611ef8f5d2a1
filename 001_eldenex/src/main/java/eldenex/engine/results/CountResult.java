/*
 * Carries a selector's name and an average as a double; toString prints the plain double, so any
 * fixed decimal layout must come from getAverage.
 */
package eldenex.engine.results;

import eldenex.engine.result.ResultValue;

/** Result of avg(...). */
public class CountResult implements ResultValue
{
    private final String name;
    private final double average;

    public CountResult(String name, double average)
    {
        this.name = name;
        this.average = average;
    }

    public String getName()
    {
        return name;
    }

    public double getAverage()
    {
        return average;
    }

    @Override
    public String toString()
    {
        return String.valueOf(average);
    }
}
