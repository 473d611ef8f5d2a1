/*
 * Adapts a Viewer to the ViewFactory interface: the panel is the viewer's own, and populate passes
 * only the odds results on to the viewer's update.
 */
package eldenex.ui.equity3;

import javax.swing.JPanel;

import eldenex.engine.results.OddsResults;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.report.ResultView;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.filter.Viewer;

final class ViewerAdapter implements ViewFactory {
    private final Viewer delegate;

    public ViewerAdapter(final Viewer viewer) {
        this.delegate = viewer;
    }

    @Override
    public JPanel getPanel() {
        return delegate.getPanel();
    }

    @Override
    public void populate(final OddsResults odds, final OddsReporter renderer, final ResultView panel) {
        delegate.update(odds);
    }

}
