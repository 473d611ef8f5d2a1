/*
 * Holds the two row counts and formats them for the status line.
 */
package eldenex.ui.dbimport;

final class RowTally {
    int successes;
    int failures;

    @Override
    public final String toString() {
        return "Successes: " + successes
                + "   Failures: " + failures;
    }
}
