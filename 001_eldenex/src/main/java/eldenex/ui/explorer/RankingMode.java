/*
 * Ranking modes for the rankings tab, each holding its label text.
 */
package eldenex.ui.explorer;

enum RankingMode {
    EXACT("Exact Ranking"),
    SIMULATED("Randomized Simulation Ranking (100000 trials)");

    public final String label;

    private RankingMode(String label) {
        this.label = label;
    }
}
