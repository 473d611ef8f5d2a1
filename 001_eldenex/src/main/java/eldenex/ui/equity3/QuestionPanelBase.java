/*
 * Base settings view for questions that need a minimum number of hands. It tracks the latest
 * board, reports COMPLETE once that board has at least requiredCount hands, and for getSummary
 * asks the subclass to build a pane through createQuery, but only while the board is valid.
 */
package eldenex.ui.equity3;

import javax.swing.JPanel;

import eldenex.core.MacroParseException;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusModel;
import eldenex.util.Maybe;

abstract class QuestionPanelBase extends StatusModel implements SettingsView {
    private final JPanel panel = new JPanel();
    private final String tag;
    private BoardState board;
    private final int requiredCount;
    protected final Context context;

    QuestionPanelBase(final Context context, final String tag, final int requiredCount) {
        this.board = context.getBoardState();
        this.tag = tag;
        this.requiredCount = requiredCount;
        this.context = context;
    }

    @Override
    public JPanel getPanel() {
        return this.panel;
    }

    @Override
    public CompletionState getStatus() {
        // With requiredCount 2, one hand gives INCOMPLETE and two or more give COMPLETE.
        if (this.board.getHands().size() >= requiredCount) {
            return CompletionState.COMPLETE;
        } else {
            return CompletionState.INCOMPLETE;
        }
    }

    @Override
    public Maybe<Pane> getSummary() {
        // An invalid board, or a MacroParseException raised in this block, gives an empty summary
        // instead of a pane.
        try {
            if (this.board.isValid()) {
                return Maybe.<Pane> of(this.createQuery(tag, this.board));
            } else {
                return Maybe.<Pane> empty();
            }
        } catch (MacroParseException e) {
            return Maybe.<Pane> empty();
        }
    }

    @Override
    public void setBoardState(final BoardState board) {
        this.board = board;
        this.setStatus(this.getStatus());
    }

    @Override
    public void setDisabled(final boolean disabled) {
    }

    protected abstract Pane createQuery(final String tag, final BoardState board);
}
