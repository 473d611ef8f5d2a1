/*
 * Immutable pair of solver results and percentage progress, handed from SimulationWorker's
 * background thread to the event thread.
 */
package eldenex.ui.equity;

import eldenex.engine.results.OddsResults;

final class ProgressSnapshot {
        
        final OddsResults simulation;
        final double progress;
        
        ProgressSnapshot(OddsResults s, double p) {
            simulation = s;
            progress = p;
        }               
    }
