/*
 * Gives tests connection settings for a "tracker" database on 127.0.0.1. The port comes from the
 * TRACKER_DB_PORT environment variable, or else from running a bash script found by walking up
 * from the working directory. After the first successful settings() call the port is cached in a
 * static field, so later calls reuse it without starting another server. When the script was used,
 * a shutdown hook runs it again with "stop" and the data directory it reported.
 */
package eldenex.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in tracker database for tests: the server named by TRACKER_DB_PORT (.ci/run starts it),
 * otherwise one started here through stubs/tracker/start.sh and stopped when the JVM exits.
 */
public final class TrackerDb
{
    /**
     * Zero means not yet resolved. A failed start() leaves it at zero, so the next call tries
     * again.
     */
    private static int port;

    private TrackerDb()
    {
    }

    /** Settings for the loaded "tracker" database on 127.0.0.1. */
    public static synchronized DbConnectionSettings settings() throws IOException, InterruptedException
    {
        if (port == 0) {
            String env = System.getenv("TRACKER_DB_PORT");
            // An empty variable counts as unset. A value that is not a number makes parseInt throw
            // NumberFormatException.
            port = env != null && !env.isEmpty() ? Integer.parseInt(env) : start();
        }
        // Only host and port are overridden; every other setting comes from PgHistoryLoader.
        DbConnectionSettings settings = new PgHistoryLoader().getConnectionSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(port);
        return settings;
    }

    private static int start() throws IOException, InterruptedException
    {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        // Climbs from the working directory toward the file-system root until a folder holds the
        // script, so runs started in a subfolder still find it.
        while (dir != null && !new File(dir, "stubs/tracker/start.sh").isFile()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            throw new IllegalStateException("TRACKER_DB_PORT is not set and stubs/tracker/start.sh was not found");
        }
        final String script = new File(dir, "stubs/tracker/start.sh").getPath();
        // The script's stderr goes to this console, and its stdout is read in full below;
        // readAllBytes blocks until the script closes stdout.
        Process process = new ProcessBuilder("bash", script).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Group 1 is the port to return and group 2 the data directory that is later handed back
        // to the script on stop.
        Matcher m = Pattern.compile("TRACKER_DB_PORT=(\\d+) TRACKER_DB_DIR=(\\S+)").matcher(out);
        // Fails on a nonzero exit code and also when the output has no port line.
        if (process.waitFor() != 0 || !m.find()) {
            throw new IllegalStateException("Could not start the tracker database with " + script
                    + " (see its messages above); or start it yourself: eval \"$(bash stubs/tracker/start.sh)\"");
        }
        final String dataDir = m.group(2);
        // Runs at JVM exit; errors while stopping are swallowed so that shutdown still completes.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                new ProcessBuilder("bash", script, "stop", dataDir).start().waitFor();
            } catch (IOException | InterruptedException e) {
                // the temporary folder stays behind
            }
        }));
        return Integer.parseInt(m.group(1));
    }
}
