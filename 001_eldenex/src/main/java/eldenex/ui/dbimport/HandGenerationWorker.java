/*
 * Runs an equity simulation on a SwingWorker background thread and shows the resulting playable
 * hands in the panel. doInBackground starts a job through the simulation factory, polls it every
 * 250 ms and publishes its progress. process runs on the event thread and turns each published
 * percentage into a progress-bar value. When the worker finishes, done combines the job's results
 * into a range, formats it against a mask of the board and dead cards, appends it to the result
 * panel, and always switches computing off.
 */
package eldenex.ui.dbimport;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import eldenex.engine.equity.EquityData;
import eldenex.engine.equity.SimulationJob;
import eldenex.engine.equity.EquityEngine.Simulator.SimulationFactory;
import eldenex.model.Combinator;
import eldenex.hands.HandRange;
import eldenex.poker.CardDeck;
import eldenex.poker.HandParseException;
import eldenex.hands.HandParser;
import eldenex.hands.HandTypes;
import eldenex.ui.UiHelper;

final class HandGenerationWorker extends SwingWorker {
    private SimulationJob job;
    private EquityData config;
    private double percent;
    private int threads;
    private JProgressBar progressBar;
    private PlayableHandPanel panel;

    HandGenerationWorker(PlayableHandPanel panel, EquityData config, double percent, int threads, JProgressBar progressBar) {
        super();
        this.panel = panel;
        this.config = config;
        this.percent = percent;
        this.threads = threads;
        this.progressBar = progressBar;
    }

    private Collection<List<String>> runSimulation() {
        try {
            // An IllegalArgumentException from starting or polling the job lands in the catch
            // below; job is still null if start itself throws, hence the null check there.
            job = SimulationFactory.start(config, percent, threads);

            // cancel(false) does not interrupt this thread, so a cancellation is only noticed at
            // this check, at most about 250 ms after it is requested.
            while (!job.isFinished() && !isCancelled()) {

                // sleep
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // ignore
                }

                double progress = job.getProgress();
                // The double is boxed to a Double, which process casts back.
                publish(progress);
            }

            if (!isCancelled())
                return job.getResults();
            else {
                // A cancelled run stops the job and returns null; done then skips the result
                // display because isCancelled is true.
                job.stop();
                return null;
            }
        } catch (IllegalArgumentException e) {
            UiHelper.showErrorMessage(panel.rootPanel, e.getMessage());
            if (job!=null)
                job.stop();
            // Marking the worker cancelled makes done skip the result display while still
            // resetting the computing state.
            cancel(false);
            return null;
        }
    }

    protected final void process(List chunks) {
        // progress update
        for (Object chunk : chunks) {
            if (!isCancelled()) {
                double progress = (Double) chunk;
                // Progress is a percentage scaled to the bar's maximum and rounded up: 42.3 on a
                // bar with maximum 100 gives ceil(42.3) = 43.
                progressBar.setValue((int) Math.ceil((progress / 100) * progressBar.getMaximum()));

                // enable the stop button
                panel.computeButton.setEnabled(true);
            }
        }
    }

    private long buildCardMask() {
        long deadMask = 0;
        for (JTextField f : Arrays.asList(panel.boardField, panel.deadCardsField)) {
            try {
                // The masks of both fields are ORed together; a field that throws
                // HandParseException adds no bits.
                deadMask |= CardDeck.parseMask(f.getText());
            } catch (HandParseException e) {
            }
        }
        return deadMask;
    }

    protected final void done() {
        try {
            if (!isCancelled()) {

                // Results are read straight from the job, and the HashSet copy drops duplicate
                // hand lists before they are combined.
                final Collection<List<String>> results = job.getResults();
                HandRange range = Combinator.combine(new HashSet<List<String>>(results));
                final String rangeText = HandParser.format(config.getGame(), HandTypes.fromRange(range), buildCardMask());

                final JTextArea textArea = new JTextArea(rangeText);
                textArea.setEditable(false);
                textArea.setColumns(40);
                textArea.setRows(5);
                textArea.setLineWrap(true);
                JScrollPane scroller = new JScrollPane(textArea);

                // add some labels
                panel.resultPanel.add(new JLabel("Playable Hands: "));

                // add the scroll pane holding the text area
                panel.resultPanel.add(scroller);

                panel.resultPanel.revalidate();
            }
        } catch (Exception e) {
            UiHelper.showException(panel.rootPanel, e);
        } finally {
            // Runs on every outcome, including cancellation and exceptions, so the panel always
            // leaves its computing state.
            panel.setComputing(false);
        }
    }

    @Override
    protected final Object doInBackground() {
        return runSimulation();
    }

}
