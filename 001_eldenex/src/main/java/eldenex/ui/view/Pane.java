/*
 * Contract for a titled pane that exposes a ViewFactory model, a CellFormatter view and its stats
 * as a Maybe.
 */
package eldenex.ui.view;

import eldenex.ui.format.CellFormatter;
import eldenex.ui.report.ViewFactory;
import eldenex.util.Maybe;

public interface Pane {
	String getTitle();

	ViewFactory getModel();

	CellFormatter getView();

	Maybe getStats();
}
