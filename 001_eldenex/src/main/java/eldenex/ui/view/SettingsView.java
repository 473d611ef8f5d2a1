/*
 * An Enableable view that supplies its Swing panel, accepts status listeners, reports a completion
 * state and a Maybe summary, and receives a board state.
 */
package eldenex.ui.view;

import javax.swing.JPanel;

import eldenex.ui.context.BoardState;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusListener;
import eldenex.ui.enablement.Enableable;
import eldenex.util.Maybe;

public interface SettingsView extends Enableable {
	JPanel getPanel();

	void addListener(StatusListener listener);

	CompletionState getStatus();

	Maybe getSummary();

	void setBoardState(BoardState state);
}
