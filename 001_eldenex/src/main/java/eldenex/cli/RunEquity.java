/*
 * Parses equity command line arguments, runs the equity engine and prints each hand's equity
 * followed by the trial count. main and execute both build an instance and call run: main writes
 * to standard output and then exits, while execute writes to the stream it is given. The
 * constructor loads macros, copies flags, options and positional hands into fields, fills defaults
 * for anything left unset, and checks the license, the game and the numeric limits. On the first
 * problem, fail throws MacroParseException. run turns the hands into numbered players, chooses a
 * simulation type if none was forced, applies the time and trial limits and prints the finished
 * result.
 */
package eldenex.cli;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eldenex.poker.Game;
import eldenex.poker.GameLookup;
import eldenex.poker.GameRegistry;
import eldenex.core.MacroParseException;
import eldenex.util.KeyValue;
import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.EquityEngine;
import eldenex.engine.equity.EquityOptions;
import eldenex.engine.equity.EquityResult;
import eldenex.ui.UiHelper;
import eldenex.ui.app.MacroStorage;
import eldenex.ui.license.LicenseManager;

/**
 * Command line utility for computing equity.
 */
public final class RunEquity {

	/**
	 * Read once when the class loads; it serves as the -tc default and appears in the usage text.
	 */
	private static final int defaultThreads = Runtime.getRuntime().availableProcessors();
	/**
	 * applyArgs reads the boolFlags back from CliArgs.flags, and the valueFlags from
	 * CliArgs.options keyed by flag.
	 */
	private static final Set boolFlags = new HashSet(Arrays.asList(new String[]{
		"-randomized", "-exhaustive", "-full"}));
	private static final Set valueFlags = new HashSet(Arrays.asList(new String[]{
		"-game", "-board", "-dead", "-syntax", "-mt", "-ms", "-tc"}));
	/**
	 * Hand strings are kept in command line order, and each hand's position decides its player id.
	 */
	private final List hands = new ArrayList();
	// fields
	private EquityOptions simType;
	private String game;
	private String board;
	private String dead;
	private String syntax;
	/**
	 * The boxed fields stay null until a flag sets them, which lets the constructor tell unset
	 * values from given ones before it fills defaults.
	 */
	private Integer maxTrials;
	private Integer maxSeconds;
	private Integer threadCount;
	private Boolean full;

	// construction

	public static void main(final String[] args) {
		new RunEquity(args).run(System.out);
		System.exit(0);
	}

	static void execute(final String[] args, final PrintStream p) {
		new RunEquity(args).run(p);
	}

	private RunEquity(final String[] args) {
		// With no arguments the usage goes to System.out and the process exits, even when the call
		// comes through execute with another stream.
		if (args.length == 0) {
			System.out.println("Usage - RunEquity [-options] -game game hand1 hand2 hand3...\n" +
				"Options include:\n" +
				"    -board  board-cards  (for flop games - default empty)\n" +
				"    -dead   dead-cards   (default empty)\n" +
				"    -full                (gives counts of wins/ties with equity)\n" +
				"    -randomized          (forces a randomized simulation)\n" +
				"    -exhaustive          (forces an exhaustive simulation)\n" +
				"    -syntax syntax       (default generic)\n" +
				"    -mt     max-trials   (for randomized simulations - default  600000)\n" +
				"    -ms     max-seconds  (for randomized simulations - default 10)\n" +
				"    -tc     thread-count (default " + defaultThreads + ")\n" +
				"Examples:\n" +
				"    RunEquity " + "-game" + " holdem 'AA' 'JT-65' \n" +
				"    RunEquity " + "-game" + " omahahi " +
				"-board" + " 'JsTs4d2s' " + "-dead" + " 'Ks' " + "-exhaustive" + " " + "-full" + " 'AAJT' '3h9sTcTd' \n" +
				"    RunEquity " + "-game" + " razz " + "-syntax" + " classic " + "-randomized" + " " +
				"-ms" + " 60 " + "-mt" + " 10000000 '237' '(8-8-8)'"
			);
			System.exit(0);
		}

		MacroStorage.instance.loadMacros();
		applyArgs(new CliArgs(args, boolFlags, valueFlags));
		if (board == null) this.board = "";
		if (dead == null) this.dead = "";
		if (syntax == null) this.syntax = "generic";
		if (maxSeconds == null) this.maxSeconds = 10;
		if (maxTrials == null) this.maxTrials = 600000;
		if (threadCount == null) this.threadCount = defaultThreads;
		if (full == null) this.full = false;
		// The license check runs after the defaults are filled and before any other validation, so
		// an unlicensed run fails with this message whatever else is wrong.
		if (!LicenseManager.instance.isFullAccess()) {
			fail("The RunEquity command line requires an Odds Oracle Pro license.");
		}
		validateGame();
		// Only the first failing check is reported, because fail throws.
		if (hands.size() == 0) {
			fail("No hands specified");
		} else if (maxTrials <= 0) {
			fail("Max trials must be at least one");
		} else if (maxSeconds <= 0) {
			fail("Max seconds must be at least one ");
		} else if (threadCount <= 0) {
			fail("Thread count must be at least one");
		}
	}

	private void validateGame() {
		// fail throws, so the lookup below never sees a null game; an unknown code raises
		// IllegalArgumentException and is reported with the list of legal games.
		if (game == null) {
			fail("No game specified");
		}
		try {
			GameLookup.lookup(game);
		} catch (IllegalArgumentException e) {
			fail("Unrecognized game '" + game + "'. Legal games are " + gameList());
		}
	}

	private static String gameList() {
		final List games = new ArrayList();
		final Iterator i = GameRegistry.allGames().iterator();
		while (i.hasNext()) {
			final Game g = (Game) i.next();
			// Each entry is the quoted code followed by the game's toString in brackets, and the
			// list is sorted as strings before joining.
			games.add("'" + g.getCode() + "' (" + g.toString() + ")");
		}
		Collections.sort(games);
		return UiHelper.joinList(games, ", ");
	}

	// configuration

	private void applyArgs(final CliArgs args) {
		final Iterator i = args.flags.iterator();
		while (i.hasNext()) {
			final String flag = (String) i.next();
			// Giving both -randomized and -exhaustive makes the second setSimType call throw
			// IllegalArgumentException, which leaves the constructor as that type, not as
			// MacroParseException.
			if (flag.equals("-randomized")) {
				setSimType(EquityOptions.RANDOMIZED);
			} else if (flag.equals("-exhaustive")) {
				setSimType(EquityOptions.EXHAUSTIVE);
			} else if (flag.equals("-full")) {
				this.full = true;
			}
		}
		final Iterator j = args.options.keySet().iterator();
		while (j.hasNext()) {
			final String key = (String) j.next();
			final String value = (String) args.options.get(key);
			if (key.equals("-game")) {
				game = value;
			} else if (key.equals("-board")) {
				board = value;
			} else if (key.equals("-dead")) {
				dead = value;
			} else if (key.equals("-syntax")) {
				syntax = value;
			} else if (key.equals("-ms")) {
				// A value that is not an integer throws NumberFormatException out of the
				// constructor.
				this.maxSeconds = Integer.parseInt(value);
			} else if (key.equals("-mt")) {
				this.maxTrials = Integer.parseInt(value);
			} else if (key.equals("-tc")) {
				this.threadCount = Integer.parseInt(value);
			}
		}
		final Iterator k = args.positional.iterator();
		while (k.hasNext()) {
			hands.add((String) k.next());
		}
	}

	private void setSimType(final EquityOptions simType) {
		if (this.simType != null) {
			throw new IllegalArgumentException("Simulation type set more than once");
		}
		this.simType = simType;
	}

	private void run(final PrintStream out) {
		try {
			final ArrayList entries = new ArrayList();
			int i = 0;
			final Iterator j = hands.iterator();
			while (j.hasNext()) {
				final String hand = (String) j.next();
				i++;
				// Players are named player_1, player_2 and so on in the order the hands were
				// given, and printResults looks up each share by these ids.
				entries.add(new KeyValue("player_" + i, hand));
			}
			final EquityData data = new EquityData(entries, game, board, dead, syntax);
			// chooseSimType decides only when no flag forced a type, and the type actually used is
			// printed on the last output line.
			final EquityOptions bestType = (simType != null) ? simType : EquityEngine.Simulator.chooseSimType(data);
			// Seconds become milliseconds with int arithmetic, so 10 gives 10000, and values above
			// 2147483 overflow.
			EquityEngine.Simulator.setTimeLimit(maxSeconds * 1000);
			EquityEngine.Simulator.setMaxTrials(maxTrials);
			final EquityResult eq = (EquityResult) EquityEngine.Simulator.simulate(data, threadCount, bestType).getKey();
			// finish is called before any share or count is read from the result.
			eq.finish();
			printResults(eq, entries, bestType, data.getGame(), out);
		} catch (Exception e) {
			// Any failure, including one from the engine, is rethrown by fail as
			// MacroParseException with the original message, which callers of execute can catch.
			fail(e.getMessage());
		}
	}

	private void printResults(
		final EquityResult result,
		final ArrayList entries,
		final EquityOptions bestType,
		final Game game,
		final PrintStream out
	) {
		final Iterator i = entries.iterator();
		while (i.hasNext()) {
			final KeyValue entry = (KeyValue) i.next();
			final long denom = result.totalShares();
			final String playerId = (String) entry.getKey();
			final String hand = (String) entry.getValue();
			// Equity is winShare over totalShares as a percentage; for example 3 of 4 shares gives
			// 75.0. The division is done in double, so zero total shares give NaN instead of an
			// exception.
			double value = 100.0 * ((double) result.winShare(playerId) / denom);
			final StringBuilder clause = new StringBuilder();
			clause.append(hand).append(" = ").append(UiHelper.formatPercent4(value));
			// With -full, each line adds hi, lo and scoop figures only for the parts the game has,
			// each given as a percent of trials followed by the raw count.
			if (full) {
				final List clauses = new ArrayList();
				if (game.hasHi()) {
					clauses.add("winsHi=" + formatShare(result.winsHi(playerId), result.trials()));
					clauses.add("tiesHi=" + formatShare(result.tiesHi(playerId), result.trials()));
				}
				if (game.hasLo()) {
					clauses.add("winsLo=" + formatShare(result.winsLo(playerId), result.trials()));
					clauses.add("tiesLo=" + formatShare(result.tiesLo(playerId), result.trials()));
				}
				if (game.hasScoop()) {
					clauses.add("scoops=" + formatShare(result.scoops(playerId), result.trials()));
				}
				clause.append(" (").append(UiHelper.joinList(clauses, ", ")).append(")");
			}
			out.println(clause.toString());
		}
		final StringBuilder stats = new StringBuilder();
		stats.append(result.trials()).append(" trials").append(" (" + bestType + ")");
		out.println(stats.toString());
	}

	private static String formatShare(final long share, final long denom) {
		// For example a share of 250 out of 1000 trials gives 25 percent followed by (250); a zero
		// denominator gives NaN or infinity, not an exception.
		final double pct = 100.0 * ((double) share / denom);
		final StringBuilder clause = new StringBuilder();
		clause.append(UiHelper.formatPercent4(pct));
		clause.append(" (").append(share).append(")");
		return clause.toString();
	}

	private static void fail(final String message) {
		// MacroParseException is unchecked, so every check stops the constructor or run at the
		// first failure.
		throw new MacroParseException(message);
	}

}
