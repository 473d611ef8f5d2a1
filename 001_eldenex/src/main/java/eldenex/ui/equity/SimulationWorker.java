/*
 * Runs one equity simulation in the background and streams its progress to the answer view.
 * doInBackground chooses randomized or exhaustive mode, puts a trial-count question in front of
 * the user's questions, and builds, parses and starts a PQL query. It then blocks until the event
 * thread has shown the answer view, and after that polls the solver, publishing ProgressSnapshots.
 * process displays the newest snapshot and stores it in lastResult. done logs the final or
 * last-seen snapshot, shows the results or an error, and always unlocks the controls through
 * callback.
 */
package eldenex.ui.equity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import eldenex.poker.Hand2;
import eldenex.poker.HandParseException;
import eldenex.engine.equity.EquityEngine;
import eldenex.engine.equity.EquityOptions;
import eldenex.engine.model.PqlQuery;
import eldenex.engine.model.SolverHandle;
import eldenex.pql.parser.QueryParser;
import eldenex.ui.UiHelper;
import eldenex.ui.answers.AnswerView;
import eldenex.ui.app.Backoff;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.app.SearchMode;
import eldenex.ui.enablement.Enableable;
import eldenex.ui.equity3.EquityItem;
import eldenex.ui.equity3.TrialCountInfo;
import eldenex.ui.equity3.TrialCountQuery;
import eldenex.ui.logging.QuestionLogger;
import eldenex.ui.context.BoardState;
import eldenex.ui.view.Pane;
import eldenex.util.ButtonState;
import eldenex.util.Maybe;

final class SimulationWorker extends SwingWorker {
        
    final BoardState resultContext;
    private final List questions;

    /**
     * Set by doInBackground before invokeAndWait, so ShowResultsTask and done see it filled. It
     * stays null if doInBackground throws before that point.
     */
    List collectedQuestions;
    final AnswerView answerTarget;

    final JTabbedPane tabs;
    final Enableable callback;

    private final JProgressBar progressBar;
    /**
     * Newest snapshot seen by process; it stays empty when nothing was published, for example when
     * a run finishes before its first poll.
     */
    private Maybe lastResult;
    private final RuntimeConfig settingsSource;
    
    SimulationWorker(BoardState ctx,
        List qs,            
        AnswerView av,
        JTabbedPane tabs,
        Enableable enb,
        JProgressBar bar,
        RuntimeConfig r) {
        resultContext = ctx;
        questions = qs;
        answerTarget = av;
        this.tabs = tabs;
        callback = enb;
        progressBar = bar;
        settingsSource = r;
        lastResult = Maybe.empty();
    }       

    /**
     * Returns true as soon as any EquityItem in the collection has the given mode; other Pane
     * types are skipped. The cast expects every element to be a Pane.
     */
    private static boolean hasRuleOfType(Collection col, SearchMode mode) {
        for (Pane question : (Collection<Pane>) col) {
            if (question instanceof EquityItem
                && ((EquityItem) question).getMode() == mode) {                
                return true;
            }
        }
        return false;
    } 

    /**
     * Throws HandParseException at the first broken requirement: the game must be a Hand2, no
     * where clause may be present, and the collection may hold at most one question. Returns
     * normally when all three hold.
     */
    private static void checkExhaustive(Collection col, BoardState ctx) {
        // allow only an equity query on its own
        if (!(ctx.getGame() instanceof Hand2)) {
            throw new HandParseException("Exhaustive simulations not supported " +
                "for this game"
            );
        }
        if (ctx.getWhere().isPresent()) {
            throw new HandParseException("Exhaustive simulations cannot " +
                "be combined with a 'require' (where) clause"
            );
        }
        if (col.size() > 1) {
            throw new HandParseException("Exhaustive simulations only supported " +
                "on their own (no other questions allowed)");
        }
    }

    /**
     * Any EXHAUSTIVE question forces exhaustive mode, and a failed check then fails the whole run.
     * AUTO falls back to RANDOMIZED when a check fails or chooseSimType does not return EXHAUSTIVE
     * for the board's equity data. With neither mode present, the run is randomized. Example: a
     * single AUTO equity item on a Hand2 board with no where clause runs exhaustively only if
     * chooseSimType returns EXHAUSTIVE.
     */
    private SearchMode chooseMode() {
        if (hasRuleOfType(questions, SearchMode.EXHAUSTIVE)) {
            checkExhaustive(questions, resultContext);
            return SearchMode.EXHAUSTIVE;
        } else if (hasRuleOfType(questions, SearchMode.AUTO)) {
            // fall back to randomized mode when exhaustive mode is not possible
            boolean exhaustiveIsValid = false;
            try {
                checkExhaustive(questions, resultContext);
                // any failed check means exhaustive mode is not possible
                if (EquityEngine.Simulator.chooseSimType(resultContext.getEquityData())
                    == EquityOptions.EXHAUSTIVE
                ) {
                    exhaustiveIsValid = true;
                }
            } catch(HandParseException he) {              
            }            
            return exhaustiveIsValid ? SearchMode.EXHAUSTIVE : SearchMode.RANDOMIZED;
        } else {
            return SearchMode.RANDOMIZED;
        }
    }

    /**
     * Returns the first EquityItem among the questions. It is only called in exhaustive mode,
     * after chooseMode has already found an EquityItem, so the InternalError is not reached on
     * that path.
     */
    private EquityItem findEquityRule() {
        for (Pane question : (List<Pane>) questions) {
            if (question instanceof EquityItem) {
                return (EquityItem) question;
            }
        }        
        throw new InternalError("ffeq");
    }       

    @Override
    protected final void process(List list) {
        // Snapshots delivered after a cancel are ignored, so lastResult keeps the last snapshot
        // from before the cancel.
        if (isCancelled()) {
            return;
        } 
        Maybe newest = Maybe.empty();
        // Keeps the last non-null snapshot of the batch; only that one is displayed and stored.
        for (Object o : list) {
            ProgressSnapshot snapshot;
            if ((snapshot = (ProgressSnapshot) o) != null) {
                newest = Maybe.of(snapshot);
            }
        }
        if (newest.isPresent()) {
            showPartial((ProgressSnapshot) newest.get());
            lastResult = newest;    
        }
    }

    /**
     * Answers are redrawn only once at least one trial exists, but the bar always moves: progress
     * 37.5 with the bar maximum of 1000 gives 375.
     */
    private void showPartial(ProgressSnapshot s) {   
        if (s.simulation != null) {
            if (s.simulation.getTrials() > 0) {
                answerTarget.display(s.simulation);
            }  
        }              
        progressBar.setValue((int) (s.progress
                * .01 * progressBar.getMaximum()));
    }    

    @Override
    protected final void done() {        
        super.done();     
        // log before proceeding to error checking

        // Logs the final snapshot, or the last published one of a cancelled or failed run (a short
        // run may publish none).
        ProgressSnapshot logged = lastResult.isPresent() ? (ProgressSnapshot) lastResult.get() : null;
        // get() is only tried when the run was not cancelled. Here a failure is ignored, because
        // the second get() below reports it.
        if (!isCancelled()) {
            try {
                if (get() != null) {
                    logged = (ProgressSnapshot) get();
                }
            } catch (Exception e) {
                // reported below
            }
        }
        // Nothing is logged when there is no snapshot or it has zero trials.
        if (logged != null && logged.simulation.getTrials() > 0) {
            new QuestionLogger(resultContext, collectedQuestions, logged.simulation).logQuestionsAndAnswers();
        }

        try {
            // On a finished worker, get() returns the same value again or throws the same
            // exception again.
            ProgressSnapshot snapshot = (ProgressSnapshot) get();
            // A null result returns here, and the finally block still unlocks the controls.
            if (snapshot == null) {
                return;
            }
            if (snapshot.simulation.getTrials() == 0) {
                UiHelper.showErrorMessage(answerTarget.getPanel(),
                        "Could not compute any results.");
                return;
            }
            showPartial(snapshot);
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
            // Exceptions from doInBackground arrive wrapped, so the cause is shown, for example a
            // HandParseException from checkExhaustive.
            UiHelper.showException(answerTarget.getPanel(),
                    e.getCause());
        }
        catch (CancellationException cex) {
            // A cancelled run ends without a message; the finally block still unlocks the
            // controls.
            return;
        }
        finally {   
            // Runs on every path and returns the Enableable passed in to its idle state.
            callback.setDisabled(false);
        }
    }

    @Override
    protected final Object doInBackground() throws Exception {

        // in case of auto mode, this can be exhaustive or random        
        SearchMode mode = chooseMode();

        // include initial count query
        List runQuestions = new ArrayList(questions.size() + 1); {            
            // Exhaustive runs mark the equity item as exact and begin with a TrialCountInfo; other
            // runs begin with a TrialCountQuery. The count question always comes first, so the
            // list holds the user's question count plus one.
            if (mode == SearchMode.EXHAUSTIVE) {
                // in exhaustive mode, inject a protocol question
                findEquityRule().setExact(true);
                runQuestions.add(new TrialCountInfo()); 
            } else {
                runQuestions.add(new TrialCountQuery());
            }

            // followed by the user's questions
            runQuestions.addAll(questions);
        }     
        
        // Titles come only from the user's questions, not from the injected count question, and
        // they form the query text.
        List<String> titles = new ArrayList<>();
        for (Pane item : (List<Pane>) questions) {
            titles.add(item.getTitle());
        }

        // the query and mode to run, plus the collected questions
        ButtonState state = new ButtonState(resultContext.toQuery(titles), mode, runQuestions);

        // The three values placed in the ButtonState are read back through getButton, getBusyText
        // and getIdleText and cast to the query string, the mode and the question list.
        String queryString = (String) state.getButton();
        mode = (SearchMode) state.getBusyText();    
        collectedQuestions = (List) state.getIdleText();             

        // Any exception thrown here, or earlier in this method, reaches done() as an
        // ExecutionException.
        PqlQuery pq = new QueryParser()
            .parse(queryString);        
        pq.setThreadCount(settingsSource.getThreadCount());                   
        // Exhaustive runs pass no trial or time limit; randomized runs use the configured
        // effective maximum trials and seconds.
        SolverHandle solver = mode == SearchMode.EXHAUSTIVE
            ? pq.exhaustive()
            : pq.start(settingsSource.getEffectiveMaxTrials(), settingsSource.getEffectiveMaxSeconds());

        // show the answer view on the EDT before polling
        SwingUtilities.invokeAndWait(new ShowResultsTask(this));

        // poll for progress
        // this is somewhat of CPU hog, lessened a bit by Backoff class            
        Backoff backoff = new Backoff(125, 2000, 3);
        // Each pass waits through Backoff and then publishes a snapshot; the loop ends when the
        // solver finishes or the worker is cancelled.
        while (!solver.isFinished() && !this.isCancelled()) {
            // prevent spinning CPU too much
            backoff.backoff();
            publish(new ProgressSnapshot(solver.currentResults(), solver.progress()));
        }      

        // done() never reads the returned snapshot of a cancelled worker, so stopping the solver
        // is all that matters here.
        if (isCancelled()) {
            solver.stop();
        }

        // A final poll after the loop captures results the last published snapshot may have
        // missed; done() logs and shows this one.
        return new ProgressSnapshot(
            solver.currentResults(),
            solver.progress()
        );
    }     
}
