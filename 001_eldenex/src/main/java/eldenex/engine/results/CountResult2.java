/*
 * Carries a selector's name and a trial count held as a long; toString prints that count as plain
 * decimal digits, which is the value shown for it.
 */
package eldenex.engine.results;

import eldenex.engine.result.ResultValue;

/** Result of count(...): trials where the expression holds. */
public class CountResult2 implements ResultValue
{
    private final String name;
    private final long count;

    public CountResult2(String name, long count)
    {
        this.name = name;
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public long getCount()
    {
        return count;
    }

    @Override
    public String toString()
    {
        return String.valueOf(count);
    }
}
