/*
 * Runs the batch over the chosen CSV file on a SwingWorker background thread, writing to an output
 * file derived from the input path. BatchRunner reports each row to a ProgressListener, which
 * publishes RowTally snapshots back here; process shows the latest on the panel. done reports
 * cancelled, complete or failed and always re-enables the controls.
 */
package eldenex.ui.dbimport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import eldenex.batch.BatchRunner;
import eldenex.batch.CancelFlag;
import eldenex.core.OutputPaths;
import eldenex.ui.UiHelper;
import eldenex.ui.app.RuntimeConfig;
import eldenex.util.Maybe;

final class ProcessWorker
        extends SwingWorker {

    /**
     * Volatile because process replaces it on the event thread while doInBackground reads it on
     * the worker thread.
     */
    private volatile RowTally tally;
    private final File inputFile;
    private final SpreadsheetPanel panel;
    private final File outputFile;
    private final CancelFlag cancelFlag;
    private final RuntimeConfig settings;

    ProcessWorker(final File inputFile,
                         final RuntimeConfig settings,
                         final SpreadsheetPanel panel,
                         final CancelFlag cancelFlag) throws IOException {
        this.inputFile = inputFile;
        this.settings = settings;
        this.panel = panel;
        // The path is derived from the input path and the value "output"; an IOException here
        // aborts construction before any work starts.
        this.outputFile = OutputPaths.outputFile(
                inputFile.toString(),
                Maybe.of("output"));
        this.tally = new RowTally();
        this.cancelFlag = cancelFlag;
    }

    final File getOutputFile() {
        return this.outputFile;
    }

    /** Lets the progress listener publish interim tallies. */
    @SuppressWarnings("unchecked")
    final void publishProgress(final RowTally rowTally) {
        publish(rowTally);
    }

    @SuppressWarnings({"Duplicates", "unchecked"})
    @Override
    protected final Object doInBackground() throws IOException {
        // The initial zero tally is published so the status line shows counts as soon as the run
        // begins.
        publish(tally);

        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            final ProgressListener listener =
                    new ProgressListener(this);
            final BatchRunner runner =
                    new BatchRunner(
                            settings.getEffectiveMaxTrials(),
                            settings.getEffectiveMaxSeconds(),
                            Maybe.of(listener),
                            Maybe.of(settings.getThreadCount()),
                            Maybe.of(cancelFlag));

            reader = new BufferedReader(new FileReader(inputFile));
            writer = new BufferedWriter(new FileWriter(outputFile));

            runner.run(reader, writer);
        } finally {
            // A failure closing the reader is ignored, but one closing the writer propagates and
            // ends the run as failed, because close also flushes buffered output.
            try { if (reader != null) reader.close(); }
            catch (final IOException ignore) { }
            if (writer != null) writer.close();
        }

        return tally;
    }

    @Override
    protected final void process(final List chunks) {
        for (final Object chunk : chunks) {
            // Each chunk holds cumulative counts and arrives in publish order, so keeping the last
            // one is enough.
            tally = (RowTally)chunk;
        }

        if (!isCancelled()) {
            panel.setStatus(tally.toString());
        }
    }

    @Override
    protected final void done() {
        try {
            if (isCancelled()) {
                panel.setStatus("Cancelled. ");
            } else {
                get();
                panel.setStatus("Complete. " + tally.toString());
            }
        } catch (final InterruptedException ignore) {
        } catch (final ExecutionException e) {
            UiHelper.showException(null, e.getCause());
            panel.setStatus("Failed");
        } finally {
            // Runs on every outcome, including cancel and failure, so another run can be started.
            panel.setControlsEnabled(true);
        }
    }
    
}
