/*
 * Immutable pair of a solver's current results, which may be null, and its progress as a
 * percentage.
 */
package eldenex.ui;

import eldenex.engine.results.OddsResults;

final class ProgressResult {
    
    public final OddsResults results;    
    public final double progress;

    public ProgressResult(OddsResults r, double p) {
        progress = p;
        results = r;
    }
}
