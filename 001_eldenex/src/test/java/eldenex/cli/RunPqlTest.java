/*
 * Tests the PQL command line and the CSV batch runner under a licence set before and cleared after
 * each test. runPql captures the printed text and turns platform line separators into \n, so the
 * expected strings hold on any system.
 */
package eldenex.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eldenex.batch.BatchRunner;
import eldenex.core.MacroParseException;
import eldenex.license.License;
import eldenex.ui.license.LicenseManager;
import eldenex.util.Maybe;

public class RunPqlTest
{
    private static final String SEPARATOR = "--------------------------------------------------------------------------------";

    @Before
    public void license()
    {
        LicenseManager.instance.setLicense(License.parse("licensee=Test,product=SampleCo Analyzer Pro"));
    }

    @After
    public void unlicense()
    {
        LicenseManager.instance.setLicense(null);
    }

    private static String runPql(String... args)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        RunPQL.execute(args, out);
        out.close();
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    public void runPqlPrintsEachQueryThenTheTrials()
    {
        String output = runPql("-mt", "1000", "-tc", "1", "select count(true) from game='holdem';"
                + " select avg(1) as one, histogram(handType(p1, flop)) as H from game='holdem', board='AsKd7h', p1='AhAd';"
                + "  ; select nothing");
        // Each query prints its values and then its trial count, and a separator line follows
        // every block but the last. The empty statement between the second and third semicolons
        // prints nothing, and the malformed third query prints an error line. Trips is 100 %
        // because AhAd on an AsKd7h flop is always three aces.
        assertEquals("count(true) = 100.0000% (1000)\n1000 trials\n" + SEPARATOR + "\n"
                + "one = 1.0\nH = [trips:100.0000% (1000)]\n1000 trials\n" + SEPARATOR + "\n"
                + "ERROR - Missing 'from' clause\n", output);
        // a where clause nothing passes: no trials, every value n/a
        assertEquals("X = n/a\n0 trials\n", runPql("-ms", "1", "select count(true) as X from game='holdem' where false"));
    }

    @Test
    public void runPqlRefusesBadArguments()
    {
        try {
            // Two positional arguments are two query strings and are refused, and the message
            // quotes the second.
            runPql("select count(true) from game='holdem'", "select avg(1) from game='holdem'");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Only one PQL query string is allowed - second was\nselect avg(1) from game='holdem'", e.getMessage());
        }
        LicenseManager.instance.setLicense(null);
        try {
            runPql("select count(true) from game='holdem'");
            fail();
        } catch (MacroParseException e) {
            assertEquals("The RunPQL command line requires an Odds Oracle Pro license.", e.getMessage());
        }
    }

    @Test
    public void batchRunnerWritesOneRowPerInputRow() throws Exception
    {
        // The first data row holds the query with a #H1# placeholder, and each later row supplies
        // an #H1# value.
        String csv = "#QUERY#,#H1#\n\"select avg(riverEquity(p1)) from game='holdem', p1='#H1#', p2='JT'\",\n,AK\n,QQ\n,hello\n";
        StringWriter text = new StringWriter();
        BufferedWriter writer = new BufferedWriter(text);
        new BatchRunner(4000, Integer.MAX_VALUE, Maybe.empty(), Maybe.of(1), Maybe.empty())
                .run(new BufferedReader(new StringReader(csv)), writer);
        writer.close();
        String[] lines = text.toString().split("\r?\n");
        // The output has a header, the echoed query row and three result rows.
        assertEquals(5, lines.length);
        // javacsv quotes a first cell that starts with its comment character '#'
        assertEquals("\"#QUERY#\",#H1#,!ERRORS!,!TRIALS!,AVG(RIVEREQUITY(P1))", lines[0]);
        assertEquals("\"SELECT AVG(RIVEREQUITY(P1)) FROM GAME='HOLDEM', P1='#H1#', P2='JT'\",,,,", lines[1]);
        // javacsv writes an empty first cell as ""; exactly AK vs JT 62.69 %, QQ vs JT 84.74 %
        assertTrue(lines[2], lines[2].startsWith("\"\",AK,,4000,"));
        // The prefix "\"\",AK,,4000," is 12 characters, so substring(13) also drops the leading 0
        // and parses ".627…", which holds because equities are below one.
        assertEquals(0.627, Double.parseDouble(lines[2].substring(13)), 0.04);
        assertTrue(lines[3], lines[3].startsWith("\"\",QQ,,4000,"));
        assertEquals(0.847, Double.parseDouble(lines[3].substring(13)), 0.04);
        // A hand that does not parse gives an error cell, zero trials and an empty value instead
        // of failing the batch.
        assertEquals("\"\",hello,Error - Invalid character 'e' in 'hello',0,", lines[4]);
    }
}
