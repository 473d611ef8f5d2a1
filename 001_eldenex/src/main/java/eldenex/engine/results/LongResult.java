/*
 * Pairs a selector name with a long value; getLongValue returns it and toString prints it as
 * decimal digits without formatting.
 */
package eldenex.engine.results;

import eldenex.engine.result.ResultValue;

/** An integer result of an exhaustive run. */
public class LongResult implements ResultValue
{
    private final String name;
    private final long value;

    public LongResult(String name, long value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public long getLongValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
