/*
 * Turns raw showdown results into per-player ShowdownStats and then into a report table. In
 * exhaustive mode, each player's equity is their chip total divided by the sum over all players,
 * and stat percentages use the EQUITYBOARDCOUNT total. Otherwise, equity comes from averaged
 * per-player results whose names end in suffix, and percentages use the trial count. In both modes
 * fillStats looks up the per-player counters by name, and toTable collects whatever it found into
 * columns.
 */
package eldenex.ui.equity3;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldenex.engine.results.CountResult;
import eldenex.engine.results.CountResult2;
import eldenex.engine.results.LongResult;
import eldenex.engine.results.OddsResults;
import eldenex.engine.result.ResultValue;
import eldenex.ui.oracle.report.DataTable;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.ResultTable;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;

/**
 * Computes {@link ShowdownStats} based on a results object and a boolean flag
 * indicating whether census results will be passed ({@code exhaustive}).
 * 
 */
final class ShowdownResults {
	private final boolean exhaustive;
	private final String suffix;
	/**
	 * The greedy leading ".*" makes the captured label start at the last "PLAYER" that still
	 * leaves a following "_CHIPS"; for example, "X_PLAYER2_CHIPS" yields "PLAYER2". That label is
	 * later used to build counter names.
	 */
	private static final Pattern chipsPattern = Pattern
			.compile(".*(PLAYER.*)_CHIPS.*");
	private static final Pattern equityPattern = Pattern
			.compile(".*(PLAYER.*)_EQUITY.*");

	ShowdownResults(final boolean exhaustive, final String suffix) {
		this.exhaustive = exhaustive;
		this.suffix = suffix;
	}

	final List<KeyValue<String,
		ShowdownStats>> computeResults(final OddsResults stats) {
		long totalChips = 0;

		// The total must be summed over all players before any one equity can be computed, hence
		// this separate first pass.
		if (exhaustive) {
			for (final ResultValue value : stats.getResults()) {
				final Maybe result = parseChips(value);
				if (result.isPresent()) {
					totalChips +=
						(Long) ((KeyValue) result.get()).getValue();
				}
			}
		}

		if (exhaustive) {
			final List<KeyValue<String,
				ShowdownStats>> results =
				new ArrayList<KeyValue<String,
				ShowdownStats>>();
			// This board count is the denominator for every exhaustive percentage computed in
			// fillStats.
			final long boardTrials =
				((LongResult) stats.get("EQUITYBOARDCOUNT"))
				.getLongValue();
			for (final ResultValue value : stats.getResults()) {
				final Maybe result = parseChips(value);

				if (result.isPresent()) {
					final KeyValue<String, Long> keyValue =
						(KeyValue<String, Long>) result.get();
					final double raw = keyValue.getValue();
					// For example, chip totals of 300 and 100 give equities 0.75 and 0.25. If
					// matches exist but all are zero, the double division gives NaN.
					final double equity = raw / totalChips;
					final ShowdownStats playerStats = new ShowdownStats(equity);
					final String label = keyValue.getKey();
					fillStats(label, playerStats, stats, boardTrials);

					results.add(KeyValue.of(label, playerStats));
				}
			}
			return results;
		}
		else {
			return equityResults(stats);
		}
	}

	private List<KeyValue<String,
		ShowdownStats>> equityResults(final OddsResults stats) {
		final List<KeyValue<String,
			ShowdownStats>> results =
			new ArrayList<KeyValue<String,
			ShowdownStats>>();

		for (final ResultValue value : stats.getResults()) {
			// Only averaged results whose name ends with suffix and matches the equity pattern
			// become rows; the captured label then keys the counter lookups.
			if (value instanceof CountResult) {
				final String resultName = value.getName();
				if (resultName.endsWith(suffix)) {
					final Matcher matcher =
						equityPattern.matcher(resultName);
					if (matcher.matches()) {
						final CountResult equity =
							(CountResult) value;
						final String label = matcher.group(1);
						final ShowdownStats playerStats = new ShowdownStats(
								equity.getAverage());
						fillStats(label, playerStats, stats, stats.getTrials());
						
						results.add(KeyValue.of(label, playerStats));
					}
				}
			}
		}
		return results;
	}

	/**
	 * Returns the label and chip count for a long-valued result whose name matches the chips
	 * pattern, or an empty Maybe for anything else, so callers can scan every result.
	 */
	private static Maybe parseChips(final ResultValue value) {
		Maybe resultOption = Maybe.empty();
		if (value instanceof LongResult) {
			final Matcher matcher = chipsPattern.matcher(value.getName());
			if (matcher.matches()) {
				final LongResult chips = (LongResult) value;
				final long chipCount = chips.getLongValue();
				final String label = matcher.group(1);
				resultOption = Maybe.of(KeyValue.of(label, chipCount));
			}
		}
		return resultOption;
	}

	/**
	 * Fills counts and percentages for the five stats. Each counter name is the label, "_", the
	 * stat name and, in sampled mode, suffix, all upper-cased; for example, "PLAYER1" and "winsHi"
	 * give "PLAYER1_WINSHI" in exhaustive mode. A missing counter leaves both fields null, which
	 * toTable treats as not reported. Each percent is count × 100 / trials, so 250 of 1000 gives
	 * 25.0.
	 */
	private void fillStats(final String label,
			final ShowdownStats playerStats, final OddsResults stats,
			final long trials) {
		if (exhaustive) {
			LongResult winsHi = (LongResult) stats.get((label + "_"
					+ "winsHi").toUpperCase());
			// Exhaustive counter names carry no suffix.
			if (winsHi != null) {
				playerStats.winsHi = winsHi.getLongValue();
				playerStats.winsHiPercent =
					winsHi.getLongValue() * 100. / trials;
			}

			LongResult tiesHi = (LongResult) stats.get((label + "_"
					+ "tiesHi").toUpperCase());
			if (tiesHi != null) {
				playerStats.tiesHi = tiesHi.getLongValue();
				playerStats.tiesHiPercent =
					tiesHi.getLongValue() * 100. / trials;
			}

			LongResult winsLo = (LongResult) stats.get((label + "_"
					+ "winsLo").toUpperCase());
			if (winsLo != null) {
				playerStats.winsLo = winsLo.getLongValue();
				playerStats.winsLoPercent =
					winsLo.getLongValue() * 100. / trials;
			}

			LongResult tiesLo = (LongResult) stats.get((label + "_"
					+ "tiesLo").toUpperCase());
			if (tiesLo != null) {
				playerStats.tiesLo = tiesLo.getLongValue();
				playerStats.tiesLoPercent =
					tiesLo.getLongValue() * 100. / trials;
			}

			LongResult scoops =
				(LongResult) stats.get((label + "_"
						+ "scoops").toUpperCase());
			if (scoops != null) {
				playerStats.scoops = scoops.getLongValue();
				playerStats.scoopsPercent =
					scoops.getLongValue() * 100. / trials;
			}
		}
		else {
			// Sampled mode reads CountResult2 counters instead of LongResult ones.
			CountResult2 winsHi =
				(CountResult2) stats.get((label + "_"
						+ "winsHi" + suffix).toUpperCase());
			if (winsHi != null) {
				playerStats.winsHi =
					new Long(winsHi.getCount());
				playerStats.winsHiPercent =
					winsHi.getCount() * 100. / trials;
			}

			CountResult2 tiesHi =
				(CountResult2) stats.get((label + "_"
						+ "tiesHi" + suffix).toUpperCase());
			if (tiesHi != null) {
				playerStats.tiesHi =
					new Long(tiesHi.getCount());
				playerStats.tiesHiPercent =
					tiesHi.getCount() * 100. / trials;
			}

			CountResult2 winsLo =
				(CountResult2) stats.get((label + "_"
						+ "winsLo" + suffix).toUpperCase());
			if (winsLo != null) {
				playerStats.winsLo =
					new Long(winsLo.getCount());
				playerStats.winsLoPercent =
					winsLo.getCount() * 100. / trials;
			}

			CountResult2 tiesLo =
				(CountResult2) stats.get((label + "_"
						+ "tiesLo" + suffix).toUpperCase());
			if (tiesLo != null) {
				playerStats.tiesLo =
					new Long(tiesLo.getCount());
				playerStats.tiesLoPercent =
					tiesLo.getCount() * 100. / trials;
			}

			CountResult2 scoops =
				(CountResult2) stats.get((label + "_"
						+ "scoops" + suffix).toUpperCase());
			if (scoops != null) {
				playerStats.scoops = new Long(scoops
						.getCount());
				playerStats.scoopsPercent =
					scoops.getCount() * 100. / trials;
			}
		}
	}

	final ResultTable toTable(
			final OddsResults stats, final OddsReporter reporter) {
		final List<String> labels = new ArrayList<String>();
		final List<Double> equityPercents =
			new ArrayList<Double>();
		final List<Long> winsHiCounts = new ArrayList<Long>();
		final List<Double> winsHiPercents =
			new ArrayList<Double>();
		final List<Long> winsLoCounts = new ArrayList<Long>();
		final List<Double> winsLoPercents =
			new ArrayList<Double>();
		final List<Long> tiesHiCounts = new ArrayList<Long>();
		final List<Double> tiesHiPercents =
			new ArrayList<Double>();
		final List<Long> tiesLoCounts = new ArrayList<Long>();
		final List<Double> tiesLoPercents =
			new ArrayList<Double>();
		final List<Long> scoopsCounts = new ArrayList<Long>();
		final List<Double> scoopsPercents =
			new ArrayList<Double>();

		// computeResults runs again on each call. Every player adds an equity entry, but a stat
		// list only gains an entry for players whose counter was found.
		for (final KeyValue<String, ShowdownStats> values : computeResults(stats)) {
			labels.add(values.getKey());
			final ShowdownStats playerStats = values.getValue();
			equityPercents.add(playerStats.equity * 100.);
			if (playerStats.winsHi != null) {
				winsHiCounts.add(playerStats.winsHi);
				winsHiPercents.add(playerStats.winsHiPercent);
			}
			if (playerStats.tiesHi != null) {
				tiesHiCounts.add(playerStats.tiesHi);
				tiesHiPercents.add(playerStats.tiesHiPercent);
			}
			if (playerStats.winsLo != null) {
				winsLoCounts.add(playerStats.winsLo);
				winsLoPercents.add(playerStats.winsLoPercent);
			}
			if (playerStats.tiesLo != null) {
				tiesLoCounts.add(playerStats.tiesLo);
				tiesLoPercents.add(playerStats.tiesLoPercent);
			}
			if (playerStats.scoops != null) {
				scoopsCounts.add(playerStats.scoops);
				scoopsPercents.add(playerStats.scoopsPercent);
			}
		}

		final DataTable table =
			new DataTable(labels);

		// Equity is stored as a fraction and shown as a percent, hence the scaling by 100. This
		// column is always added, while the helpers below skip stats that no player reported.
		table.addPercentColumn("Equity %", equityPercents);
		addPercentColumn(table, "Wins Hi %", winsHiPercents);
		addPercentColumn(table, "Ties Hi %", tiesHiPercents);
		addPercentColumn(table, "Wins Lo %", winsLoPercents);
		addPercentColumn(table, "Ties Lo %", tiesLoPercents);
		addPercentColumn(table, "Scoops %", scoopsPercents);

		addCountColumn(table, "Wins Hi Count", winsHiCounts);
		addCountColumn(table, "Ties Hi Count", tiesHiCounts);
		addCountColumn(table, "Wins Lo Count", winsLoCounts);
		addCountColumn(table, "Ties Lo Count", tiesLoCounts);
		addCountColumn(table, "Scoops Count", scoopsCounts);

		// Shortening long labels is left to the reporter.
		return reporter.truncateLabels(table.build());
	}

	/**
	 * Skips empty lists, so a stat that nobody reported produces no column rather than an empty
	 * one.
	 */
	private static void addPercentColumn(
			final DataTable table, final String name,
			final List<Double> data) {
		if (data.size() > 0) {
			table.addPercentColumn(name, data);
		}
	}

	private static void addCountColumn(
			final DataTable table, final String name,
			final List<Long> data) {
		if (data.size() > 0) {
			table.addCountColumn(name, data);
		}
	}
}
