/*
 * Writes a CSV template that lists every hand of a chosen game, or every three-card flop, in one
 * of three forms. main first builds an instance whose constructor parses the arguments and
 * defaults the mode to -all. The constructor then checks the license and the game code and calls
 * fail, which exits the process, on any problem. main then loads the full hand range and converts
 * it to row strings with RowConverter according to the mode. It passes these rows to CsvWriter2
 * together with the game, which is empty for flops.
 */
package eldenex.cli;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import eldenex.poker.AnyHandFilter;
import eldenex.core.CsvWriter2;
import eldenex.poker.Game;
import eldenex.poker.GameLookup;
import eldenex.poker.GameRegistry;
import eldenex.poker.HandParseException;
import eldenex.core.OutputPaths;
import eldenex.hands.HandRange;
import eldenex.util.Maybe;
import eldenex.batch.RowConverter;
import eldenex.ui.license.LicenseManager;

/**
 * Command line utility to generate CSV template files for any game in the registry.
 */
public final class GenerateCSVTemplate {

	/**
	 * These are the only accepted flags; they are passed to CliArgs as boolean flags, and the set
	 * of value flags is empty.
	 */
	private static final Set modes = Collections.unmodifiableSet(
		new HashSet(Arrays.asList(new String[]{"-all", "-classes", "-isomorphs"})));
	private String game;
	private String mode;

	public static void main(final String[] args) {
		if (args.length == 0) {
			System.out.println("Usage - GenerateCSVTemplate gameorflop [-option]\n" +
				"Options include:\n" +
				"    -all        (default - generates all hands/flops)\n" +
				"    -isomorphs  (removes equivalent entries (ex: AsKs, AdKd) from list)\n" +
				"    -classes    (generates range classes - example, AxKx, AxKy, AxQx...)\n" +
				"Examples:\n" +
				"    GenerateCSVTemplate holdem \n" +
				"    GenerateCSVTemplate flop -isomorphs\n" +
				"    GenerateCSVTemplate omahahi -classes");
			System.exit(0);
		}

		final GenerateCSVTemplate generator = new GenerateCSVTemplate(args);
		try {
			// The output name joins the game code and the mode flag; for example holdem and
			// -isomorphs give holdem-isomorphs.
			final File file = OutputPaths.outputFile(generator.game + generator.mode, Maybe.empty());
			System.out.println("Generating template file " + file.getName() + " ...");
			final Maybe game = generator.isFlop() ? Maybe.empty() : Maybe.of(GameLookup.lookup(generator.game));
			final HandRange hands = generator.loadHands();
			// A flop always has three cards, and any other game uses its own per-hand card count.
			final int cards = generator.isFlop() ? 3 : GameLookup.lookup(generator.game).cardCount();
			final ArrayList rows;
			final RowConverter conv = new RowConverter();
			if (generator.mode.equals("-all")) {
				rows = conv.toStrings(hands, cards);
			} else if (generator.mode.equals("-classes")) {
				rows = conv.toSubstitutedStrings(hands, cards);
			} else if (generator.mode.equals("-isomorphs")) {
				rows = conv.toDistinctStrings(hands, cards);
			} else throw new InternalError("getHandStrings");
			CsvWriter2.writeTemplate(game, rows, file);
			System.out.println("Done.");
			System.exit(0);
		} catch (IOException e) {
			fail(e.getMessage());
		}
	}

	private GenerateCSVTemplate(final String[] args) {
		// Positional arguments give the game code and flags give the mode; a second value of
		// either one ends the process through fail.
		applyArgs(new CliArgs(args, modes, new HashSet()));
		if (mode == null) mode = "-all";
		if (!LicenseManager.instance.isFullAccess()) {
			fail("The GenerateCSVTemplate command line requires an Odds Oracle Pro license.");
		}
		// isFlop and loadHands rely on this check, because it guarantees that game is non-null by
		// the time they run.
		if (game == null || !validGames().contains(game)) {
			fail("Must specify game or board - choose one of " + StringUtils.join(validGames().iterator(), ","));
		}
	}

	private void applyArgs(final CliArgs parsed) {
		final Iterator i = parsed.positional.iterator();
		while (i.hasNext()) {
			final String game = (String) i.next();
			if (this.game != null) {
				fail("Already specified game " + this.game + " and then specified " + game);
			}
			this.game = game;
		}
		final Iterator j = parsed.flags.iterator();
		while (j.hasNext()) {
			final String mode = (String) j.next();
			if (this.mode != null) {
				fail("Already specified mode " + this.mode + " and then specified " + mode);
			}
			this.mode = mode;
		}
	}

	private static ArrayList validGames() {
		final ArrayList out = new ArrayList();
		Iterator i = GameRegistry.allGames().iterator();
		while (i.hasNext()) {
			final Game game = (Game) i.next();
			out.add(game.getCode());
		}
		// "flop" is accepted alongside each registered game code and selects board mode.
		out.add("flop");
		return out;
	}

	private HandRange loadHands() {
		try {
			if (isFlop()) {
				// For flops the range is parsed from *** by AnyHandFilter; otherwise it comes from
				// * with the game's generic variant, and a parse failure becomes an InternalError.
				return new AnyHandFilter().handRange("***");
			} else {
				return GameLookup.lookup(game).getVariant("generic").handRange("*");
			}
		} catch (HandParseException e) {
			throw new InternalError("loadAllHands");
		}
	}

	private boolean isFlop() {
		return game.equals("flop");
	}

	/**
	 * System.exit(1) ends the process, so no caller ever continues past a failure.
	 */
	private static void fail(final String message) {
		System.err.println("Error - " + message);
		System.exit(1);
	}

}
