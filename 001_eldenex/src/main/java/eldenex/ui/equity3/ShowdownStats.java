/*
 * Per-player showdown figures: equity is fixed at construction, and each count and percent stays
 * null until fillStats finds its counter.
 */
package eldenex.ui.equity3;

final class ShowdownStats {
	final double equity;
	Long winsHi, tiesHi, winsLo, tiesLo, scoops;
	Double winsHiPercent,
			tiesHiPercent, winsLoPercent,
			tiesLoPercent, scoopsPercent;

	ShowdownStats(final double equity) {
		this.equity = equity;
	}
}
