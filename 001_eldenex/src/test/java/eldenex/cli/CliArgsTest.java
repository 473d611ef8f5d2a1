/*
 * Tests CliArgs with -full and -exhaustive as flags and -mt as an option that takes a value.
 */
package eldenex.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CliArgsTest
{
    private static CliArgs parse(String... args)
    {
        return new CliArgs(args, new HashSet(Arrays.asList("-full", "-exhaustive")), new HashSet(Arrays.asList("-mt")));
    }

    @Test
    public void splitsFlagsOptionsAndPositionals()
    {
        CliArgs parsed = parse("holdem", "-full", "-mt", "-x", "AK", "-y");
        assertEquals(new HashSet(Arrays.asList("-full")), parsed.flags);
        // The word after an option is its value even when it starts with a dash, while an unknown
        // dash word such as -y stays positional.
        assertEquals("-x", parsed.options.get("-mt"));
        assertEquals(Arrays.asList("holdem", "AK", "-y"), parsed.positional);
    }

    @Test
    public void refusesRepeatsAndMissingValues()
    {
        for (String[] args : new String[][] { { "-full", "-full" }, { "-mt", "1", "-mt", "2" }, { "-mt" } }) {
            try {
                parse(args);
                fail(Arrays.toString(args));
            } catch (IllegalArgumentException expected) {
                // Each refusal must be an IllegalArgumentException whose message holds a dash.
                assertTrue(expected.getMessage().contains("-"));
            }
        }
    }
}
