/*
 * Tests the equity command line and the computation provider behind it. A licence is installed
 * before and cleared after each test through the shared static licence manager, so no test sees
 * another's licence. Command-line failures arrive as thrown exceptions, while the provider's
 * compute methods report them as text beginning "Error: ".
 */
package eldenex.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eldenex.core.MacroParseException;
import eldenex.license.License;
import eldenex.ui.license.LicenseManager;

public class EquityCliTest
{
    private final ComputationProviderImpl provider = new ComputationProviderImpl();

    @Before
    public void license()
    {
        LicenseManager.instance.setLicense(License.parse("licensee=Test,product=SampleCo Analyzer Pro"));
    }

    @After
    public void unlicense()
    {
        // Setting null is also how the tests below reach the unlicensed case.
        LicenseManager.instance.setLicense(null);
    }

    private static String runEquity(String... args)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        // Output goes to an in-memory stream so the printed lines can be compared, and the stream
        // is closed before reading so it is flushed.
        RunEquity.execute(args, out);
        out.close();
        return bytes.toString();
    }

    @Test
    public void runEquityPrintsOneLinePerHandAndTheTrials()
    {
        String[] lines = runEquity("-game", "holdem", "-full", "-mt", "20000", "AA", "KK").split("\n");
        // Two hand lines plus the trial-count line.
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].matches("AA = 8[0-3]\\.\\d{4}% \\(winsHi=\\d+\\.\\d{4}% \\(\\d+\\), tiesHi=\\d+\\.\\d{4}% \\(\\d+\\)\\)"));
        assertTrue(lines[1], lines[1].startsWith("KK = 1"));
        assertEquals("20000 trials (RANDOMIZED)", lines[2]);
        // Exact counts from a separate brute force over the C(48, 5) boards: 1388072 / 317694 wins, 6538 ties.
        assertEquals("AhAs = 81.2555%\nKdKc = 18.7445%\n1712304 trials (EXHAUSTIVE)\n", runEquity("-game", "holdem", "AhAs", "KdKc"));
    }

    @Test
    public void runEquityRefusesBadArguments()
    {
        try {
            // Naming both -randomized and -exhaustive is refused.
            runEquity("-game", "holdem", "-randomized", "-exhaustive", "AA", "KK");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Simulation type set more than once", e.getMessage());
        }
        try {
            runEquity("-game", "foo", "AA");
            fail();
        } catch (MacroParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(
                    "Unrecognized game 'foo'. Legal games are 'holdem' (Holdem), 'omaha8' ("));
            assertTrue(e.getMessage(), e.getMessage().endsWith(", 'studhi' (Stud Hi)"));
        }
        // Clearing the licence mid-test makes the run refuse; the @After hook clears it again
        // anyway.
        LicenseManager.instance.setLicense(null);
        try {
            runEquity("-game", "holdem", "AA", "KK");
            fail();
        } catch (MacroParseException e) {
            assertEquals("The RunEquity command line requires an Odds Oracle Pro license.", e.getMessage());
        }
    }

    @Test
    public void equityAutoChoosesExhaustiveForTheSample()
    {
        // 9 * 12 * 946 = 102168, where the 44 unseen cards exclude the three board cards, the 2c
        // and the four hole cards.
        String out = provider.computeEquityAuto("holdem", "AsKhJd", "2c", "generic", new Object[] { "AK", "J3" }, 600000, 10, 2);
        // AK: 3x3 combos, J3: 3x4 combos, C(44, 2) = 946 rivers each.
        assertTrue(out, out.endsWith("\n102168 trials (EXHAUSTIVE)\n"));
        assertTrue(out, out.startsWith("AK = 9"));
        assertTrue(out, out.contains("\nJ3 = "));
        // Here an unknown game comes back as an error string, not as a thrown exception.
        assertTrue(provider.computeEquityAuto("foo", "", "", "generic", new Object[] { "AA" }, 1000, 10, 1)
                .startsWith("Error: Unrecognized game 'foo'. Legal games are "));
    }

    @Test
    public void equityRandomizedRunsTheSample()
    {
        String out = provider.computeEquityRandomized("omahahi", "", "", "generic",
                new Object[] { "AA$ds", "15%", "15%-30%" }, 5000, 10, 2);
        String[] lines = out.split("\n");
        // Three hand lines in input order, then the trial count.
        assertEquals(4, lines.length);
        assertTrue(out, lines[0].startsWith("AA$ds = ") && lines[2].startsWith("15%-30% = "));
        assertEquals("5000 trials (RANDOMIZED)", lines[3]);
        assertEquals("Error: No hands specified",
                provider.computeEquityRandomized("omahahi", "", "", "generic", new Object[0], 5000, 10, 1));
    }

    @Test
    public void equityExhaustiveRunsTheHiLoSample()
    {
        String out = provider.computeEquityExhaustive("omaha8", "KhJsTc2d", "", "generic", new Object[] { "AsAhJd2c", "JJ:15%" }, 2);
        // The omaha8 game adds low-half and scoop figures to each hand line.
        assertTrue(out, out.matches("(?s)AsAhJd2c = [\\d.]+% \\(winsHi=.*, tiesHi=.*, winsLo=.*, tiesLo=.*, scoops=.*\\)\n"
                + "JJ:15% = .*\n\\d+ trials \\(EXHAUSTIVE\\)\n"));
        // Zero threads is reported as an error string.
        assertEquals("Error: Thread count must be at least one",
                provider.computeEquityExhaustive("omaha8", "", "", "generic", new Object[] { "AA" }, 0));
    }

    @Test
    public void combosAndHandsInRange()
    {
        // With As removed, AK has 3 aces times 4 kings = 12 combos, and AA keeps the three pairs
        // without As, listed in card order. A hand that uses As yields the empty string.
        assertEquals(12, provider.getComboCount("holdem", "AK", "As"));
        assertEquals("AcAd,AcAh,AdAh", provider.getHandsInRange("holdem", "AA", "As"));
        assertEquals("", provider.getHandsInRange("holdem", "AsAh", "As"));
        try {
            provider.getComboCount("foo", "AK", "");
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
        try {
            provider.getHandsInRange("holdem", "hello", "");
            fail();
        } catch (RuntimeException e) {
            // A range that does not parse surfaces as a RuntimeException wrapping the
            // MacroParseException, unlike the unknown game above, which throws
            // IllegalArgumentException directly.
            assertTrue(e.getCause() instanceof MacroParseException);
        }
    }
}
