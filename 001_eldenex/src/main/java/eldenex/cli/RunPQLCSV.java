/*
 * Command-line entry point for a batch csv job. The constructor parses the arguments, fills in
 * defaults and validates them, exiting the process on bad input. main then passes the named csv to
 * BatchRunner and writes the results to a file chosen by OutputPaths, printing progress unless -s
 * is given. Every path out of main ends in System.exit, with status 0 on success and 1 on error.
 */
package eldenex.cli;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eldenex.util.Maybe;
import eldenex.batch.BatchRunner;
import eldenex.core.OutputPaths;
import eldenex.ui.app.MacroStorage;
import eldenex.ui.license.LicenseManager;

public final class RunPQLCSV {

    private RunPQLCSV(String[] args) {
        // With no arguments, only the usage text is printed and the process exits with status 0.
        if (args.length == 0) {
            System.out.println("Usage - RunPQLCSV file [-options] \n"
                    + "Options include:\n"
                    + "    -mt max-trials   per row (default  " + MAX_TRIALS + ")\n"
                    + "    -ms max-seconds  per row (default " + MAX_SECONDS + ")\n"
                    + "    -tc thread-count         (default " + DEFAULT_THREADS + ")\n"
                    + "    -s  silent               (turns off command-line status notifications)\n"
                    + "Examples:\n"
                    + "    RunPQLCSV my.csv\n"
                    + "    RunPQLCSV my.csv -mt 1000000 -ms 60 -tc 2\n"
                    + "    RunPQLCSV my.csv -s");
            System.exit(0);
        }
        MacroStorage.instance.loadMacros();
        parseArgs(new CliArgs(args, booleanFlags, valueFlags));
        // Fields that are still null after parsing were not given on the command line and take the
        // defaults below; for example, leaving out -ms gives 10 seconds.
        if (maxSeconds == null) {
            maxSeconds = MAX_SECONDS;
        }
        if (maxTrials == null) {
            maxTrials = MAX_TRIALS;
        }
        if (threadCount == null) {
            threadCount = DEFAULT_THREADS;
        }
        if (showStatus == null) {
            showStatus = true;
        }
        if (!LicenseManager.instance.isFullAccess()) {
            exitWithError("The RunPQLCSV command line requires an Odds Oracle Pro license.");
        }
        if (inputFile == null) {
            exitWithError("No Input File Specified");
        }
        // Values are checked only after the defaults are applied, and the defaults are all
        // positive, so any failure here comes from a value the user supplied, such as -tc 0.
        if (maxTrials <= 0) {
            exitWithError("Max trials must be at least one");
        }
        if (maxSeconds <= 0) {
            exitWithError("Max seconds must be at least one ");
        }
        if (threadCount <= 0) {
            exitWithError("Thread count must be at least one");
        }
        if (!LicenseManager.instance.isFullAccess()) {
            exitWithError("The RunPQL command line requires an Odds Oracle Pro license.");
        }
    }
    private static final int MAX_TRIALS = 600000;
    private static final int MAX_SECONDS = 10;
    private static final int DEFAULT_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * Only these four options are recognized; any other token, such as a second file name, becomes
     * positional.
     */
    private static final Set booleanFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"-s"})));
    private static final Set valueFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"-mt", "-ms", "-tc"})));
    private String inputFile;
    private Integer maxTrials;
    private Integer maxSeconds;
    private Integer threadCount;
    private Boolean showStatus;

    private void parseArgs(CliArgs parsed) {
        // At most one positional token is allowed; a second one raises IllegalArgumentException
        // naming both.
        for (String value : (List<String>) parsed.positional) {
            if (inputFile != null) {
                throw new IllegalArgumentException("Already specified input file " + inputFile + ", but also gave " + value);
            } else {
                inputFile = value;
            }
        }
        Iterator iter = parsed.options.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            String value = (String) parsed.options.get(name);
            if (name.equals("-ms")) {
                // Integer.parseInt throws NumberFormatException for non-numeric text. Because the
                // constructor is called outside main's try block, that exception leaves main
                // directly instead of going through exitWithError.
                maxSeconds = Integer.parseInt(value);
            } else if (name.equals("-mt")) {
                maxTrials = Integer.parseInt(value);
            } else if (name.equals("-tc")) {
                threadCount = Integer.parseInt(value);
            }
        }
        iter = parsed.flags.iterator();
        while (iter.hasNext()) {
            String flag = (String) iter.next();
            if (flag.equals("-s")) {
                showStatus = false;
            }
        }
    }

    /**
     * Prints the message to standard error with the prefix "Error - " and ends the process with
     * status 1, so no caller code runs after this call.
     */
    private static void exitWithError(String message) {
        System.err.println("Error - " + message);
        System.exit(1);
    }

    public static void main(String[] args) {
        RunPQLCSV cli = new RunPQLCSV(args);
        try {
            BufferedReader input = new BufferedReader(new FileReader(cli.inputFile));
            File output = OutputPaths.outputFile(cli.inputFile, Maybe.of("output"));
            if (cli.showStatus) {
                System.out.println("Writing results to " + output.getName() + " ...");
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(output));
            // Seconds become milliseconds here, so the default of 10 seconds reaches BatchRunner
            // as 10000. No cancel flag is passed, so rows are never cancelled.
            new BatchRunner(cli.maxTrials, cli.maxSeconds * 1000,
                    cli.showStatus ? Maybe.of(new ProgressPrinter()) : Maybe.empty(),
                    Maybe.of(cli.threadCount),
                    Maybe.empty()).run(input, writer);
            if (cli.showStatus) {
                System.out.println("\n");
            }
            // Closing the writer flushes whatever BatchRunner left in its buffer.
            writer.close();
            input.close();
        } catch (Exception ex) {
            exitWithError(ex.getMessage());
        }
        if (cli.showStatus) {
            System.out.println("Done.");
        }
        System.exit(0);
    }
}
