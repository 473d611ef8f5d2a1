/*
 * Counts succeeded and failed rows and, after each one, reprints both totals on the same console
 * line.
 */
package eldenex.cli;

import eldenex.batch.ProgressListener;

final class ProgressPrinter implements ProgressListener {

    public final void rowSucceeded() {
        succeeded++;
        printProgress();
    }

    public final void rowFailed() {
        failed++;
        printProgress();
    }

    private void printProgress() {
        StringBuilder sb = new StringBuilder();
        sb.append(succeeded).append(" row");
        sb.append(succeeded == 1 ? " " : "s");
        sb.append(" succeeded");
        sb.append("   ");
        sb.append(failed).append(" row");
        sb.append(failed == 1 ? " " : "s");
        sb.append(" failed");
        // The carriage return moves back to the start of the line, so the new totals overwrite the
        // old ones. In the singular a space takes the place of the plural s, which keeps the width
        // equal, as in "1 row " against "2 rows".
        System.out.print("\r");
        System.out.flush();
        System.out.print(sb.toString());
        System.out.flush();
    }
    private int succeeded = 0;
    private int failed = 0;
}
