/*
 * A tab view's contract: its Swing panel plus the load, cancel and reset calls.
 */
package eldenex.ui.explorer;

import javax.swing.JPanel;

import eldenex.ui.board.Panel;

interface ExplorerView extends Panel
{
	JPanel getPanel();

	void cancel();

	void load();

	void reset();
}
