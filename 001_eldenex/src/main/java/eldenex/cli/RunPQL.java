/*
 * Runs one or more PQL queries taken from the command line or from standard input, and prints each
 * result value and the trial count. The constructor loads macros and reads the -c flag, the -mt,
 * -ms and -tc options and at most one query string. It then fills defaults and checks the license
 * and the limits, and only after that reads standard input when -c was given. run splits the query
 * text on semicolons and computes each non-blank part on its own, so one failing query prints an
 * error line while the others still run. formatResult chooses the text for each value by its
 * runtime type.
 */
package eldenex.cli;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import eldenex.core.MacroParseException;
import eldenex.util.KeyValue;
import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.result.HistogramResult;
import eldenex.engine.results.OddsResults;
import eldenex.engine.model.PqlQuery;
import eldenex.engine.result.ResultValue;
import eldenex.ui.UiHelper;
import eldenex.ui.app.MacroStorage;
import eldenex.ui.license.LicenseManager;

/**
 * Command line utility for executing PQL.
 */
public final class RunPQL {

	private static final int defaultThreads = Runtime.getRuntime().availableProcessors();
	/**
	 * -c is read back from CliArgs.flags, and the three options in valueFlags are read from
	 * CliArgs.options with their values.
	 */
	private static final Set booleanFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"-c"})));
	private static final Set valueFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"-mt", "-ms", "-tc"})));
	// fields
	private String query;
	private Integer maxTrials;
	private Integer maxSeconds;
	private Integer threadCount;
	/**
	 * Null until -c is seen; if -c is absent, the constructor sets it to false.
	 */
	private Boolean readStdin;

	// construction

	public static void main(final String[] args) {
		new RunPQL(args).run(System.out);
		System.exit(0);
	}

	static void execute(final String[] args, final PrintStream p) {
		new RunPQL(args).run(p);
	}

	private RunPQL(final String[] args) {
		if (args.length == 0) {
			System.out.println("Usage - RunPQL [-options] PQLQuery(ies)\n" +
				"Separate multiple queries with a semicolon\n" +
				"Options include:\n" +
				"    -mt max-trials   (default  600000)\n" +
				"    -ms max-seconds  (default 10)\n" +
				"    -tc thread-count (default " + defaultThreads + ")\n" +
				"    " + "-c" + "              (causes query to be read from stdin)\n" +
				"Examples:\n" +
				"    RunPQL \"select avg(riverEquity(p1)) from game='holdem', p1='AK', p2='JT'\"\n" +
				"    RunPQL " + "-mt" + " 100000 " + "-ms" + " 100 " + "-tc" + " 1 'select ....'\n" +
				"    RunPQL " + "-c" + "\n" +
				"    RunPQL 'select avg(6) from game='holdem'; select avg(1) from game='omahahi'"
			);
			System.exit(0);
		}

		MacroStorage.instance.loadMacros();
		applyArgs(new CliArgs(args, booleanFlags, valueFlags));
		if (readStdin == null) this.readStdin = false;
		if (maxTrials == null) this.maxTrials = 600000;
		if (maxSeconds == null) this.maxSeconds = 10;
		if (threadCount == null) this.threadCount = defaultThreads;
		if (!LicenseManager.instance.isFullAccess()) {
			fail("The RunPQL command line requires an Odds Oracle Pro license.");
		}
		// These checks run before readStdinQuery, so query is still null under -c, and a conflict
		// is reported only when a command line query is also given.
		if (query == null && !readStdin) {
			fail("No PQL Query Specified");
		} else if (query != null && readStdin) {
			fail("Specify PQL query on command line or stdin, but not both");
		} else if (maxTrials <= 0) {
			fail("Max trials must be at least one");
		} else if (maxSeconds <= 0) {
			fail("Max seconds must be at least one ");
		} else if (threadCount <= 0) {
			fail("Thread count must be at least one");
		}
		// Standard input is read only after every check passes, and this call leaves query
		// non-null for run.
		readStdinQuery();
	}

	private void readStdinQuery() {
		if (!readStdin) {
			return;
		}
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			final StringBuilder out = new StringBuilder();
			String line;
			// Reads to the end of input and keeps the line breaks, but queries are still separated
			// only by semicolons.
			while ((line = reader.readLine()) != null) {
				out.append(line).append("\n");
			}
			this.query = out.toString();
		} catch (Exception e) {
			fail(e.getMessage());
		}
	}

	// configuration

	private void applyArgs(final CliArgs args) {
		final Iterator i = args.flags.iterator();
		while (i.hasNext()) {
			final String flag = (String) i.next();
			if (flag.equals("-c")) {
				this.readStdin = true;
			}
		}
		final Iterator j = args.options.keySet().iterator();
		while (j.hasNext()) {
			final String key = (String) j.next();
			final String value = (String) args.options.get(key);
			if (key.equals("-ms")) {
				this.maxSeconds = Integer.parseInt(value);
			} else if (key.equals("-mt")) {
				this.maxTrials = Integer.parseInt(value);
			} else if (key.equals("-tc")) {
				this.threadCount = Integer.parseInt(value);
			}
		}
		// A second positional argument is refused, so several queries must go in one string
		// separated by semicolons; this IllegalArgumentException is not turned into
		// MacroParseException.
		if (args.positional.size() > 1) {
			throw new IllegalArgumentException(
				"Only one PQL query string is allowed - second was\n" + args.positional.get(1));
		} else if (args.positional.size() == 1) {
			this.query = (String) args.positional.get(0);
		}
	}

	private void run(final PrintStream out) {
		// StringTokenizer skips the empty pieces between adjacent semicolons and does not
		// recognise quotes, so a semicolon inside a quoted string also splits the text.
		final StringTokenizer tok = new StringTokenizer(query, ";");
		while (tok.hasMoreTokens()) {
			final String text = tok.nextToken();
			// Whitespace-only pieces are skipped, so a trailing semicolon adds no query.
			if (text.trim().length() != 0) {
				try {
					final PqlQuery pqlQuery = UiHelper.parseQuery(text, threadCount);
					// Seconds become milliseconds in int arithmetic; for example 10 gives 10000.
					final OddsResults results = pqlQuery.compute(maxTrials, maxSeconds * 1000);
					final int trials = results.getTrials();
					final ResultValue[] values = results.getResults();
					for (int i = 0; i < values.length; i++) {
						final ResultValue value = values[i];
						out.println(value.getName() + " = " + formatResult(value, trials));
					}
					out.println(trials + " trials");
				} catch (Exception e) {
					// The error is printed and the loop moves on, so later queries still run.
					out.println("ERROR - " + e.getMessage());
				}
				// The separator is printed whenever another token follows, even if that token
				// turns out to be blank.
				if (tok.hasMoreTokens()) {
					out.println("--------------------------------------------------------------------------------");
				}
			}
		}
	}

	private static String formatResult(final ResultValue value, final int trials) {
		// With no trials there is no denominator, so every value prints n/a.
		if (trials == 0) {
			return "n/a";
		}
		// CountResult2 is tested before CountResult, and the chain takes the first match, so this
		// order decides which form a value gets. For example, a count of 250 over 1000 trials
		// gives 25 percent formatted by formatPercent4, followed by (250).
		if (value instanceof CountResult2) {
			final CountResult2 result = (CountResult2) value;
			return UiHelper.formatPercent4(result.getCount() * 100.0 / trials) + " (" + result.getCount() + ")";
		} else if (value instanceof CountResult) {
			// Plain counts show their average as a bare number, with no percent sign.
			return ((CountResult) value).getAverage() + "";
		} else if (value instanceof HistogramResult) {
			final HistogramResult result = ((HistogramResult) value);
			final List entries = new ArrayList();
			int index = 0;
			final Iterator j = result.getBuckets().iterator();
			while (j.hasNext()) {
				final KeyValue entry = (KeyValue) j.next();
				// Counts are matched to entries by position, so getBuckets() and getCount must share
				// the same order.
				final int count = result.getCount(index);
				final StringBuilder clause = new StringBuilder();
				// Each bucket prints as [key:percent (count)], where the percent comes from the
				// bucket's Double value; the buckets are then joined by commas.
				clause.append("[").append((String) entry.getKey()).append(":");
				clause.append(UiHelper.formatPercent4(((Double) entry.getValue()).doubleValue()));
				clause.append(" (").append(count).append(")]");
				entries.add(clause.toString());
				index++;
			}
			return UiHelper.joinList(entries, ",");
		} else {
			// Any other type falls back to its own toString.
			return value.toString();
		}
	}

	private static void fail(final String message) {
		throw new MacroParseException(message);
	}

}
