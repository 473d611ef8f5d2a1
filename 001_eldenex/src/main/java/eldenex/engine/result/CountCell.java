/*
 * Holds the name and Maybe value of a min or max selector; toString prints the present value, or
 * nothing when no trial produced one.
 */
package eldenex.engine.result;

import eldenex.util.Maybe;

/** Result of min(...) or max(...); empty with no trials. */
public class CountCell implements ResultValue
{
    private final String name;
    private final Maybe value;

    public CountCell(String name, Maybe value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public Maybe getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // An absent value prints as an empty string, not as "null".
        return value.isPresent() ? String.valueOf(value.get()) : "";
    }
}
