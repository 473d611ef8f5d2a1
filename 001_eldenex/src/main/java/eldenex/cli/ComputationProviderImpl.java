/*
 * Runs the PQL and equity command line classes in process and returns their printed output as
 * strings, and also parses hand ranges for a game. Each run method builds a flag array and points
 * a PrintStream at an in-memory byte buffer. It then calls the tool's execute and returns the
 * buffer's text, while a MacroParseException becomes text starting with "Error: ". The three
 * equity methods share buildEquityArgs and runEquityCli and differ only in their limit and
 * simulation-type flags.
 */
package eldenex.cli;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import eldenex.poker.CardDeck;
import eldenex.poker.GameLookup;
import eldenex.poker.Game;
import eldenex.poker.HandEntry;
import eldenex.poker.HandParseException;
import eldenex.hands.HandRange;
import eldenex.core.MacroParseException;

/**
 * Runs the PQL and equity command line tools and returns their output as strings.
 */
public final class ComputationProviderImpl {

	public final String executePQL(
		final String query,
		final int maxTrials,
		final int maxSeconds,
		final int threadCount
	) {
		// Flags come before the query, so the query is the only positional argument; for example
		// maxSeconds 5, maxTrials 1000 and threadCount 2 give -ms 5 -mt 1000 -tc 2 followed by the
		// query.
		final List params = new LinkedList();
		params.add("-ms");
		params.add(maxSeconds + "");
		params.add("-mt");
		params.add(maxTrials + "");
		params.add("-tc");
		params.add(threadCount + "");
		params.add(query);

		final String[] args = (String[]) params.toArray(new String[params.size()]);
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final PrintStream p = new PrintStream(bytes);
		try {
			RunPQL.execute(args, p);
			p.close();
			// ByteArrayOutputStream.toString decodes the buffer with the platform default charset.
			return bytes.toString();
		} catch (MacroParseException e) {
			return "Error: " + e.getMessage();
		}
	}

	public final String computeEquityAuto(
		final String game,
		final String board,
		final String dead,
		final String syntax,
		final Object[] hands,
		final int maxTrials,
		final int maxSeconds,
		final int threadCount
	) {
		// No simulation-type flag is added, so RunEquity picks the type itself through
		// chooseSimType.
		final List params = buildEquityArgs(game, board, dead, syntax, threadCount, hands);
		addLimits(maxTrials, maxSeconds, params);
		return runEquityCli(params);
	}

	public final String computeEquityRandomized(
		final String game,
		final String board,
		final String dead,
		final String syntax,
		final Object[] hands,
		final int maxTrials,
		final int maxSeconds,
		final int threadCount
	) {
		final List params = buildEquityArgs(game, board, dead, syntax, threadCount, hands);
		addLimits(maxTrials, maxSeconds, params);
		params.add("-randomized");
		return runEquityCli(params);
	}

	public final String computeEquityExhaustive(
		final String game,
		final String board,
		final String dead,
		final String syntax,
		final Object[] hands,
		final int threadCount
	) {
		final List params = buildEquityArgs(game, board, dead, syntax, threadCount, hands);
		// No -mt or -ms is passed, so RunEquity's defaults of 600000 trials and 10 seconds are
		// still set on the simulator.
		params.add("-exhaustive");
		return runEquityCli(params);
	}

	public final int getComboCount(
		final String gameName,
		final String rangeText,
		final String removedCardsString
	) {
		try {
			final Game game = GameLookup.lookup(gameName);
			// Only the first range parsed from rangeText is used.
			final HandRange range = (HandRange) game.parseRanges(new String[]{rangeText}).get(0);
			// The count is taken after withoutCards applies the mask parsed from
			// removedCardsString.
			return range.withoutCards(CardDeck.parseMask(removedCardsString)).handCount();
		} catch (HandParseException e) {
			// Parse failures reach the caller unchecked, wrapped in RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public final String getHandsInRange(
		final String gameName,
		final String rangeText,
		final String removedCardsString
	) {
		try {
			final Game game = GameLookup.lookup(gameName);
			final HandRange range = (HandRange) game.parseRanges(new String[]{rangeText}).get(0);
			final long removedCards = CardDeck.parseMask(removedCardsString);
			final StringBuilder out = new StringBuilder();
			// Entries are joined with commas and no trailing comma, so an empty range gives an
			// empty string.
			final Iterator i = range.withoutCards(removedCards).iterator();
			while (i.hasNext()) {
				final HandEntry entry = (HandEntry) i.next();
				if (out.length() > 0) {
					out.append(",");
				}
				out.append(entry);
			}
			return out.toString();
		} catch (HandParseException e) {
			throw new RuntimeException(e);
		}
	}

	private static List buildEquityArgs(
		final String game,
		final String board,
		final String dead,
		final String syntax,
		final int threadCount,
		final Object[] hands
	) {
		final List params = new LinkedList();
		params.add("-game");
		params.add(game);
		params.add("-board");
		params.add(board);
		params.add("-dead");
		params.add(dead);
		params.add("-syntax");
		params.add(syntax);
		params.add("-tc");
		params.add(threadCount + "");
		// -full is always sent, so the equity output also carries the win, tie and scoop counts
		// that the game supports. The hands follow as positional arguments and become players in
		// order.
		params.add("-full");
		for (final Object hand : hands) {
			params.add(hand.toString());
		}
		return params;
	}

	private static String runEquityCli(final List params) {
		final String[] args = (String[]) params.toArray(new String[params.size()]);
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final PrintStream p = new PrintStream(bytes);
		try {
			RunEquity.execute(args, p);
			p.close();
			return bytes.toString();
		} catch (MacroParseException e) {
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * RunEquity reads options by key, so the order of -mt and -ms here does not matter.
	 */
	private static void addLimits(final int maxTrials, final int maxSeconds, final List params) {
		params.add("-mt");
		params.add(maxTrials + "");
		params.add("-ms");
		params.add(maxSeconds + "");
	}

}
