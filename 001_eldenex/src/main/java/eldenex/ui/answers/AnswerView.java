package eldenex.ui.answers;

import java.util.List;

import javax.swing.JPanel;

import eldenex.engine.results.OddsResults;
import eldenex.ui.context.BoardState;
import eldenex.ui.enablement.Enableable;

/**
 * Interface representing a view that shows the answers computed for questions.
 */
public interface AnswerView extends Enableable
{

    /**
     * Returns the {@link JPanel} for this display.
     */
    public JPanel getPanel();

    /**
     * Shows a new set of answers for the given board state.
     */
    public void showResults(BoardState state, List answers);

    /**
     * Fills the most recent answers with the given odds results.
     */
    public void display(OddsResults results);

    /**
     * Clears out all answers.
     */
    public void clear();

    /**
     * Notifies all change listeners of the tabs.
     */
    public void fireStateChanged();
}
