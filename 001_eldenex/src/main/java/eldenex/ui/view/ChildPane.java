/*
 * A Pane that also exposes another Pane through getInner().
 */
package eldenex.ui.view;

public interface ChildPane extends Pane {
	Pane getInner();
}
